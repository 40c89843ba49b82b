// Stand-in for the account-platform SDK's platforms: user type, name, and the client key from the channel config.
package com.bytedance.ttgame.sdk.module.account.platform.api;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.Map;

public enum Platform {
    Phone(2, "phone", null),
    Aweme(4, "aweme", "aweme_platform_key");

    public final int userType;
    public final String platformName;
    private final String keyName;

    Platform(int userType, String platformName, String keyName) {
        this.userType = userType;
        this.platformName = platformName;
        this.keyName = keyName;
    }

    public String getPlatformKey() {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        Map<String, Object> config = main == null ? null : main.getChannelConfig();
        Object key = config == null || keyName == null ? null : config.get(keyName);
        return key == null ? "" : key.toString();
    }
}
