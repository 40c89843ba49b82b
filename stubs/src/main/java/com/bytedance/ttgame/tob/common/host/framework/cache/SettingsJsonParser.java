// Stand-in for the host's settings cache: each setting is a JSON text the example puts in, parsed with Gson on request.
package com.bytedance.ttgame.tob.common.host.framework.cache;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsJsonParser {
    private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private SettingsJsonParser() {
    }

    /** Sets (or with null, removes) one setting's JSON text. */
    public static void put(String settingsName, String json) {
        if (json == null) {
            SETTINGS.remove(settingsName);
        } else {
            SETTINGS.put(settingsName, json);
        }
    }

    /** The setting parsed into type; null when it is absent or unparseable. */
    public static <T> T parse(Class<T> type, String settingsName) {
        String json = SETTINGS.get(settingsName);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
