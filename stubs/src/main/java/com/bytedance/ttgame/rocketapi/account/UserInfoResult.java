// Stand-in for the game-SDK's login result: its error (code 0 on success).
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class UserInfoResult {
    public GSDKError gsdkError;
}
