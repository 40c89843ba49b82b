// Stand-in for the analytics SDK used directly when the host service lacks a method: events kept in memory.
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * flush is empty here, unlike the analytics SDK, which sends pending events.
 */
public final class AppLog {
    /** Every event as "name params", oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private AppLog() {
    }

    /** The host's init config: null, the example's host does not initialise the analytics SDK itself. */
    public static Object getInitConfig() {
        return null;
    }

    public static void flush() {
    }

    public static void onEventV3(String event, JSONObject params, int flag) {
        EVENTS.add(event + " " + params);
    }
}
