// Stand-in for the game-SDK core's session config service (the name the service map gives it): access token and login way/id from the host settings (the account stand-in writes the token on login), the UI flag kept here.
package com.bytedance.ttgame.core.gamesdkconfig;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

public class Proxy__GameSdkConfigService implements IGameSdkConfigService {
    private volatile int uiFlag;

    @Override
    public String getAccessToken() {
        return ModuleManager.INSTANCE.setting("access_token");
    }

    @Override
    public String getLoginWay() {
        return ModuleManager.INSTANCE.setting("login_way");
    }

    @Override
    public String getLoginId() {
        return ModuleManager.INSTANCE.setting("login_id");
    }

    @Override
    public int getUiFlag() {
        return uiFlag;
    }

    @Override
    public void setUiFlag(int uiFlag) {
        this.uiFlag = uiFlag;
    }
}
