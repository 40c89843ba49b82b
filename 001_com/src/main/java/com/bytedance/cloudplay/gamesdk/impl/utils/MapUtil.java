/*
 * Reads typed values from String-keyed maps with fallbacks, and builds small HashMaps from one to
 * four key-value pairs. The readers return a fixed default for a missing key, and they log through
 * LogUtils.e and return that same default when the stored value has the wrong type.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    public static String string(Map<String, Object> map, String key) {
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.cloudgame");
        // A missing key gives the empty string, and so does a value that fails the String cast,
        // after being logged.
        if (!map.containsKey(key)) {
            return "";
        }
        try {
            return (String) ZeusTransformUtils.preCheckCast(map.get(key), String.class, "jaldalix.plugin.cloudgame");
        } catch (Exception e) {
            LogUtils.e("ByteCloudGameSdk", "string Exception.", e);
        }
        return "";
    }

    /**
     * Only a Double passes the cast, so an Integer value is logged and gives -1, the same as a
     * missing key or a stored -1.0. The conversion truncates toward zero, so 3.9 becomes 3 and
     * -2.7 becomes -2. Values beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public static int doubleToInt(Map<String, Object> map, String key) {
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.cloudgame");
        if (!map.containsKey(key)) {
            return -1;
        }
        double value;
        try {
            value = (double) ZeusTransformUtils.preCheckCast(map.get(key), Double.class, "jaldalix.plugin.cloudgame");
        } catch (Exception e) {
            LogUtils.e("ByteCloudGameSdk", "doubleToInt Exception.", e);
            return -1;
        }
        return (int) value;
    }


    /**
     * Every of overload returns a new mutable HashMap. A repeated key keeps the later value, so
     * of("a", 1, "a", 2) maps "a" to 2.
     */
    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        return map;
    }
}
