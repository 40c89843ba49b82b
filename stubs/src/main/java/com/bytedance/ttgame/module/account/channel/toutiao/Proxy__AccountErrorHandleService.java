// Stand-in for the game-SDK's account error service (the name the service map gives it): keeps the OSDK code and message as they are.
package com.bytedance.ttgame.module.account.channel.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;

public class Proxy__AccountErrorHandleService implements IAccountErrorHandleService {
    @Override
    public GSDKError convertOSDKError(int code, String message) {
        return new GSDKError(code, message);
    }
}
