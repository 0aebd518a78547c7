// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served SDK fails the JVM's
// bytecode verification under Robolectric. It records which set-up steps ran.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static boolean preInitDone;
    public static boolean initDone;
    public static boolean logEnabled;
    public static boolean encryptEnabled;

    /**
     * Context, app key and channel are ignored; only the flag is set.
     */
    public static void preInit(Context context, String appKey, String channel) {
        preInitDone = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initDone = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }
}
