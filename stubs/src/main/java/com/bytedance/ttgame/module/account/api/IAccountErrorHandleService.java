// Stand-in for the game-SDK's account error service: turns an OSDK error code and message into a GSDKError.
package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAccountErrorHandleService extends IModuleApi {
    GSDKError convertOSDKError(int code, String message);
}
