/*
 * Returns true only when the SDK config's client app id equals the string "5085". Calling equals
 * on the literal gives false for a null id.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;

public class HostUtils {

    public static boolean isMoMoYu() {
        String clientAppId = ByteCloudGameSdk.inst().getSdkConfig().getClientAppId();
        return "5085".equals(clientAppId);
    }
}
