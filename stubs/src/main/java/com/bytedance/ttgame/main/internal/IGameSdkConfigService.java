// Stand-in for the game-SDK core's session config service: the current access token, login way and id, the UI flag.
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IGameSdkConfigService extends IModuleApi {
    String getAccessToken();

    String getLoginWay();

    String getLoginId();

    int getUiFlag();

    void setUiFlag(int uiFlag);
}
