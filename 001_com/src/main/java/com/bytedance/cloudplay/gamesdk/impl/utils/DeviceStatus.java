/*
 * Reads the active network from the ConnectivityManager of the SDK's application context, and
 * derives a type name or a Wi-Fi flag from it. getNetworkInfo returns null when the SDK has no app
 * context or no network is active. Both helpers treat null as unknown or not Wi-Fi.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DeviceStatus {

    public static NetworkInfo getNetworkInfo() {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst().getAppContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame");
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst().getAppContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame")).getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.cloudgame");
        return connectivityManager.getActiveNetworkInfo();
    }

    public static String getNetworkType() {
        NetworkInfo networkInfo = DeviceStatus.getNetworkInfo();
        // getTypeName gives the platform's type name. "unknown" covers both a missing context and
        // no active network.
        return networkInfo != null ? networkInfo.getTypeName() : "unknown";
    }

    public static boolean isWifi() {
        NetworkInfo networkInfo = DeviceStatus.getNetworkInfo();
        return networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType();
    }
}
