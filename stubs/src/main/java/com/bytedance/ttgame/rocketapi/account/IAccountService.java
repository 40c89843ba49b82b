// Stand-in for the game-SDK's account service: cloud-game token logins, the SDK open id, the account channel.
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAccountService extends IModuleApi {
    void loginWithCloudGameMobileToken(Activity activity, String token, IAccountCallback<UserInfoResult> callback);

    void loginWithCloudGameAwemeToken(Activity activity, boolean isSandbox, String accessToken, String openId,
                                      IAccountCallback<UserInfoResult> callback);

    String getSdkOpenId(Context context);

    Channel getChannel();

    class Channel {
        public int ttUserType;
    }
}
