// Stand-in for the AppLog analytics SDK used directly when the host service lacks a method: events kept in memory.
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppLog {
    /** Every event as "name params", oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    public static final AtomicInteger FLUSHES = new AtomicInteger();
    private static volatile Object initConfig;

    private AppLog() {
    }

    /** The host's init config; null until the host initialised AppLog. */
    public static Object getInitConfig() {
        return initConfig;
    }

    public static void init(Object config) {
        initConfig = config;
    }

    public static void flush() {
        FLUSHES.incrementAndGet();
    }

    public static void onEventV3(String event, JSONObject params, int flag) {
        EVENTS.add(event + " " + params);
    }
}
