// Stand-in for the game-SDK's account service (the name the service map gives it), a plain sign-in: a cloud-game token login succeeds and keeps the token and open id (given, or derived from a mobile token) as the session in the host settings.
package com.bytedance.ttgame.module.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

public class Proxy__AccountService implements IAccountService {
    @Override
    public void loginWithCloudGameMobileToken(Activity activity, String token, IAccountCallback<UserInfoResult> callback) {
        signIn(token, token == null ? null : "open_" + token, callback);
    }

    @Override
    public void loginWithCloudGameAwemeToken(Activity activity, boolean isSandbox, String accessToken, String openId,
                                             IAccountCallback<UserInfoResult> callback) {
        signIn(accessToken, openId, callback);
    }

    private void signIn(String token, String openId, IAccountCallback<UserInfoResult> callback) {
        UserInfoResult result = new UserInfoResult();
        if (token == null || token.isEmpty()) {
            result.gsdkError = new GSDKError(-1, "empty token");
            if (callback != null) callback.onFailed(result);
            return;
        }
        ModuleManager.settings.put("access_token", token);
        ModuleManager.settings.put("sdk_open_id", openId);
        result.gsdkError = new GSDKError(0, "success");
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    public String getSdkOpenId(Context context) {
        return ModuleManager.INSTANCE.setting("sdk_open_id");
    }

    @Override
    public Channel getChannel() {
        Channel channel = new Channel();
        channel.ttUserType = Integer.parseInt(String.valueOf(ModuleManager.settings.getOrDefault("tt_user_type", 0)));
        return channel;
    }
}
