// Stand-in for the game-SDK main module's internal service: SDK config, channel config, server urls and the log sink.
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

import java.util.Map;

public interface IMainInternalService extends IModuleApi {
    Context getAppContext();

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getUrl(String key);

    String getDeviceId();

    String getInstallId();

    void sendLog(String tag, JSONObject json);
}
