// Stand-in for the hot-update SDK's preferences helper: one SharedPreferences file of ThanosEnv.context.
package com.bytedance.thanos.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.thanos.common.ThanosEnv;

public class SharedPrefUtil {
    private static SharedPreferences prefs() {
        return ThanosEnv.context.getSharedPreferences("thanos_sp", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
