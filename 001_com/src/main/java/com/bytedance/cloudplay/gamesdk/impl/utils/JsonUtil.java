/*
 * Wraps either a JSONObject made by parse, read through the get methods, or a HashMap made by
 * make, filled by put and putAll and turned into a JSONObject by build. The two modes share no
 * data. The getters return defaults or null on a made instance, and put, putAll and build need an
 * instance from make, since only make sets map.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    JSONObject src;
    Map<String, Object> map;

    private JsonUtil(JSONObject src) {
        this.src = src;
    }

    private JsonUtil(Map<String, Object> map) {
        this.map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.cloudgame");
    }

    public static JsonUtil parse(String json) throws JSONException {
        return new JsonUtil(new JSONObject(json));
    }

    public static JsonUtil make() {
        return new JsonUtil(new HashMap<String, Object>());
    }

    /**
     * optInt also converts numeric strings, and it returns defaultVal when code is missing or not
     * numeric.
     */
    public int getCode(int defaultVal) {
        if (src != null) {
            return src.optInt("code", defaultVal);
        }
        return defaultVal;
    }

    /**
     * optString returns an empty string, not null, for a missing key, and the same holds for
     * getData and getString. These getters return null only on a made instance.
     */
    public String getMessage() {
        if (src != null) {
            return src.optString("message");
        }
        return null;
    }

    public String getData() {
        if (src != null) {
            return src.optString("data");
        }
        return null;
    }

    public String getString(String key) {
        if (src != null) {
            return src.optString(key);
        }
        return null;
    }

    public <T> JsonUtil put(String key, T value) {
        map.put(key, value);
        return this;
    }

    public JsonUtil putAll(Map<String, Object> map) {
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.cloudgame");
        // A null map is ignored, so chaining carries on.
        if (wrappedMap == null) {
            return this;
        }
        this.map.putAll(wrappedMap);
        return this;
    }

    public JSONObject build() {
        return new JSONObject(map);
    }
}
