// Stand-in for the game-SDK main module's internal service (the name the service map gives it): config and urls from the host settings, logs kept in memory.
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy__MainInternalService implements IMainInternalService {
    /** "tag json" of every sendLog, oldest first. */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public SdkConfig getSdkConfig() {
        SdkConfig config = new SdkConfig();
        config.appId = ModuleManager.INSTANCE.setting("app_id");
        config.channel = ModuleManager.INSTANCE.setting("channel");
        config.serverRegion = Integer.parseInt(String.valueOf(ModuleManager.settings.getOrDefault("server_region", 0)));
        config.screenOrientation = Integer.parseInt(String.valueOf(ModuleManager.settings.getOrDefault("screen_orientation", 0)));
        return config;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getChannelConfig() {
        Object config = ModuleManager.settings.get("channel_config");
        return config instanceof Map ? (Map<String, Object>) config : Collections.emptyMap();
    }

    @Override
    public String getUrl(String key) {
        return ModuleManager.INSTANCE.setting(key);
    }

    @Override
    public String getDeviceId() {
        return ModuleManager.INSTANCE.setting("device_id");
    }

    @Override
    public String getInstallId() {
        return ModuleManager.INSTANCE.setting("install_id");
    }

    @Override
    public void sendLog(String tag, JSONObject json) {
        LOGS.add(tag + " " + json);
    }
}
