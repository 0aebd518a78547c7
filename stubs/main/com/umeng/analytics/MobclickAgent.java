// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:analytics): the served jar fails the JVM's
// bytecode verification (no stack map frames), so it cannot load under Robolectric. It keeps the
// events in memory instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> eventNames = new ArrayList<>();
    public static final List<Map<String, Object>> eventProperties = new ArrayList<>();

    /**
     * Context is ignored, and nothing here ever clears these static lists.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
        eventNames.add(eventId);
        eventProperties.add(new HashMap<>(properties));
    }
}
