/*
 * Reads and writes string settings in one private SharedPreferences file. The file is opened
 * lazily from the SDK's app context on first use and cached in a static field that both methods
 * share.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SPUtils {
    private static final String SP_NAME = "byte_cloud_game_sdk";
    private static SharedPreferences sp;

    public static String getString(String key, String defValue) {
        // If the app context is not yet available, sp stays null and the next call tries again.
        if (sp == null) {
            Context context =
                    (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst().getAppContext(),
                            "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame");
            if (context != null) {
                sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
        }
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        // Without preferences this returns null, not defValue.
        return null;
    }

    public static void putString(String key, String value) {
        if (sp == null) {
            Context context =
                    (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst().getAppContext(),
                            "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame");
            if (context != null) {
                sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
        }
        // Without preferences the value is silently dropped.
        if (sp != null) {
            // apply writes to disk in the background, but getString sees the new value at once
            // through the in-memory copy.
            sp.edit().putString(key, value).apply();
        }
    }
}
