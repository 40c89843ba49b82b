// Stand-in for the Union account SDK's service: game-account login with a game-issued login code, logout, risk-control info.
package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILoginCodeGenerator;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

public interface IUnionService extends IService {
    void loginByGameAccount(Activity activity, GameLoginInfo loginInfo, ILoginCodeGenerator codeGenerator,
                            IAccountCallback<UserInfoResult> callback);

    void logoutByGameAccount(Activity activity, ILogoutCallback callback);

    String getRiskControlInfo();
}
