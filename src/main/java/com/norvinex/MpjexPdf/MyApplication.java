/*
 * Sets up shared state at process start: publishes itself and a SharedPreferences store through
 * PdfApplication's static fields, pre-initialises Umeng analytics every time, and completes Umeng
 * setup only when a privacy choice is already stored.
 */
package com.norvinex.MpjexPdf;

import app.pdf.PdfApplication;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class MyApplication extends Application {
    public final void logEvent(String eventName) {
        var properties = new HashMap<String, Object>();
        var tempInstance = PdfApplication.getInstance();
        var googleValue = "false";

        properties.put("google", googleValue);
        // Every event carries a "google" property with the fixed value "false".
        MobclickAgent.onEventObject(this, eventName, properties);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        var thisApplication = this;
        PdfApplication.myApplication = thisApplication;
        var appPrefs = PdfApplication.prefs;
        // Created only if absent; mode 0 is MODE_PRIVATE.
        if (appPrefs == null) {
            PdfApplication.prefs = getSharedPreferences("appSetPref", 0);
        }
        PdfApplication.getInstance();
        PdfApplication.getInstance();
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", "pdfMpjex"); // 预初始化
        PdfApplication.getInstance();
        appPrefs = PdfApplication.prefs;
        // With no stored choice, full analytics initialisation is skipped for this launch.
        if (appPrefs.getString("Private", "").equals("")) {
            return;
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "pdfMpjex", 1, ""); // 正式初始化
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
    }
}
