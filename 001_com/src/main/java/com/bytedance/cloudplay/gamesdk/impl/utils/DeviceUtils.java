/*
 * Returns a per-install id kept in SharedPreferences. The first call that finds no stored value
 * saves the current time in milliseconds as the id, and later calls return that same id.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DeviceUtils {
    static final String SP_NAME = "byte_cloud_game_sdk";
    static final String SP_KEY_INSTALL_ID = "install_id";

    public static String getInstallId() {
        String id = null;
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst().getAppContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame");
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            id = sp.getString(SP_KEY_INSTALL_ID, null);
            // An empty stored string counts as missing and is overwritten. apply writes
            // asynchronously, while the new value is returned at once.
            if (id == null || id.length() <= 0) {
                id = String.valueOf(System.currentTimeMillis());
                sp.edit().putString(SP_KEY_INSTALL_ID, id).apply();
            }
        }

        // Without an app context nothing is stored, so each call returns a fresh timestamp instead
        // of a stable id.
        return id != null && id.length() > 0 ? id : String.valueOf(System.currentTimeMillis());
    }
}
