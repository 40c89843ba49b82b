/*
 * Loads the SDK config from the server and keeps it in memory and persisted through SPUtils.
 * loadConfig sends the game ID, sub channel and token asynchronously. On a code-0 reply the
 * callback stores the Config in the static field, adds the x-tt-logid header, saves it as JSON and
 * notifies the listener. getConfig rebuilds the field from that JSON while the field is null, so a
 * value saved by an earlier run is available before a new load ends.
 */
package com.bytedance.cloudplay.gamesdk.impl.config;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.util.GsonUtil;
import com.bytedance.cloudplay.gamesdk.impl.base.Api;
import com.bytedance.cloudplay.gamesdk.impl.utils.NetworkClient;
import com.bytedance.cloudplay.gamesdk.impl.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConfigHelper {
    private static final String SP_KEY_SDK_CONFIG = "sdk_config";
    /**
     * Null until a load succeeds or getConfig restores the saved copy; a failed load leaves the
     * previous value in place.
     */
    static Config config = null;

    public static void loadConfig() {
        ConfigHelper.loadConfig(null);
    }

    public static void loadConfig(ConfigListener listener) {
        final ConfigListener wrappedListener = ((ConfigListener) ZeusTransformUtils.wrapperContextForParams(listener, ConfigListener.class, "jaldalix.plugin.cloudgame"));
        Map<String, Object> params = new HashMap<>();
        params.put("package_name", ByteCloudGameSdk.inst().getSdkConfig().getGameId());
        params.put("sub_channel", ByteCloudGameSdk.inst().getSdkConfig().getSubChannel());
        params.put("token", ByteCloudGameSdk.inst().getSdkConfig().getToken());
        NetworkClient.inst().getAsync(Api.getFullUrl("/open/local_game/config/get"), params, new NetworkClient.CallBack<Config>() {
            final ConfigListener listener = (ConfigListener) ZeusTransformUtils.wrapperContextForParams(wrappedListener, ConfigListener.class, "jaldalix.plugin.cloudgame");

            public void onResult(NetworkClient.HttpResponse<Config> response) {
                if (response.isSuccess()) {
                    NetworkClient.Body<Config> body = response.getBody();
                    if (body.getCode() == 0) {
                        // With code 0 but null data the field is reset to null, nothing is saved
                        // and the listener receives null, so getConfig then falls back to the
                        // stored JSON.
                        ConfigHelper.config = ((Config) ZeusTransformUtils.preCheckCast(body.getData(), Config.class, "jaldalix.plugin.cloudgame"));
                        if (ConfigHelper.config != null) {
                            // Set before serializing so the saved JSON carries the log ID.
                            config.setLogId(response.getHeader("x-tt-logid"));
                            SPUtils.putString(SP_KEY_SDK_CONFIG, GsonUtil.toJson(config));
                        }
                        if (this.listener != null) {
                            this.listener.onConfigLoad(config);
                        }
                        return;
                    }
                }
                // A failed request or a nonzero code loads no config.
                if (this.listener != null) {
                    this.listener.onConfigLoad(null);
                }
            }

            // The anonymous TypeToken subclass keeps the generic argument past erasure, so the
            // body's data is parsed as Config.
            public Type getType() {
                return new TypeToken<NetworkClient.Body<Config>>() {
                }.getType();
            }
        });
    }

    public static Config getConfig() {
        if (config == null) {
            String configStr = SPUtils.getString(SP_KEY_SDK_CONFIG, null);
            if (configStr != null) {
                config = ((Config) ZeusTransformUtils.preCheckCast(GsonUtil.fromJson(configStr, Config.class), Config.class, "jaldalix.plugin.cloudgame"));
            }
        }
        return config;
    }
}
