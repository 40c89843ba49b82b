/*
 * Read-only accessors over a private SharedPreferences file named miniapk_sp, opened lazily from
 * the application context reached through the SDK instance and cached in a static field. Each
 * getter returns a fixed default (null, 0f or an empty string) when the file can't be opened or
 * the key is missing. getToken also parses the stored user info as JSON.
 */
package com.bytedance.cloudplay.gamesdk.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.AppContextUtil;

import org.json.JSONObject;

public class SPUtils {
    private static final String MiniApk_SP_NAME = "miniapk_sp";
    private static final String SP_KEY_OCEAN_CHANNEL = "ocean_channel";
    private static final String SP_KEY_CUSTOM_CHANNEL = "custom_channel";
    private static final String SP_KEY_DEVICE_INFO = "device_info";
    private static final String SP_KEY_MINI_APK_DID = "mini_apk_did";
    private static final String SP_KEY_DEVICE_SCORE = "device_score";
    private static final String SP_KEY_DOWNLOAD_STATUS = "download_status";
    private static final String SP_KEY_USER_INFO = "user_info";


    /**
     * Stays null until an application context is available, and getMiniApkSP tries again on every
     * call until then.
     */
    private static SharedPreferences miniapk_sp;

    /**
     * Unwraps the SDK's app context to the application context, passing each step through the
     * wrapping helper and a Context cast. A null context leaves the cache empty, so callers get
     * their defaults.
     */
    private static SharedPreferences getMiniApkSP() {
        if (miniapk_sp == null) {
            Context c = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextUtil.getApplicationContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst()
                    .getAppContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame")), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame");
            if (null != c) {
                miniapk_sp = c.getSharedPreferences(MiniApk_SP_NAME, Context.MODE_PRIVATE);
            }
        }

        return miniapk_sp;
    }


    public static String getOceanChannel() {
        if (getMiniApkSP() != null) {
            return getMiniApkSP().getString(SP_KEY_OCEAN_CHANNEL, null);
        }

        return null;
    }


    public static String getCustomChannel() {
        if (getMiniApkSP() != null) {
            return  getMiniApkSP().getString(SP_KEY_CUSTOM_CHANNEL, null);
        }
        return null;
    }

    public static String getDeviceInfo() {
        if (getMiniApkSP() != null) {
            return getMiniApkSP().getString(SP_KEY_DEVICE_INFO, null);
        }

        return null;
    }

    public static String getMiniApkDid() {
        if (getMiniApkSP() != null) {
            return getMiniApkSP().getString(SP_KEY_MINI_APK_DID, null);
        }

        return null;
    }

    public static float getDeviceScore() {
        if (getMiniApkSP() != null) {
            return getMiniApkSP().getFloat(SP_KEY_DEVICE_SCORE, 0f);
        }

        return 0f;
    }

    /**
     * Unlike the string getters above, this one defaults to an empty string rather than null.
     */
    public static String getDownloadStatus() {
        if (getMiniApkSP() != null) {
            return getMiniApkSP().getString(SP_KEY_DOWNLOAD_STATUS, "");
        }

        return "";
    }

    /**
     * Expects user_info to hold a JSON object with a token string, so {"token":"abc"} yields abc.
     * A missing key, the empty default or a non-JSON value throws inside the try and yields null.
     */
    public static String getToken() {
        if (getMiniApkSP() == null) {
            return null;
        }
        String userInfo = getMiniApkSP().getString(SP_KEY_USER_INFO, "");
        try {
            JSONObject userInfoObj = new JSONObject(userInfo);
            return userInfoObj.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
