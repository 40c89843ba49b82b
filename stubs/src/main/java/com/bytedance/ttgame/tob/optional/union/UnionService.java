// Stand-in for the Union account SDK, a plain sign-in: a login with a game-issued code succeeds (new session token, the game user id becomes the host's user unique id), logout ends it, risk info is what the host set.
package com.bytedance.ttgame.tob.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILoginCodeGenerator;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import java.util.UUID;

public class UnionService implements IUnionService {
    /** Asked of the game with each login code. */
    public static final int REASON_LOGIN = 1;

    public volatile String riskControlInfo = "{}";

    @Override
    public void loginByGameAccount(Activity activity, GameLoginInfo loginInfo, ILoginCodeGenerator codeGenerator,
                                   IAccountCallback<UserInfoResult> callback) {
        String code = codeGenerator == null ? null : codeGenerator.generateLoginCode(REASON_LOGIN, getRiskControlInfo());
        UserInfoResult result = new UserInfoResult();
        if (code == null || code.isEmpty() || loginInfo == null || loginInfo.gameUserId == null) {
            result.code = -1;
            result.message = "no game login code";
            if (callback != null) callback.onFailed(result);
            return;
        }
        ICoreDataService coreData = ServiceManager.getService(ICoreDataService.class);
        if (coreData != null) coreData.setUserUniqueId(loginInfo.gameUserId);
        result.message = "success";
        result.data = new UserInfoResult.Data();
        result.data.token = UUID.randomUUID().toString();
        result.data.extraData = new UserInfoResult.ExtraData();
        result.data.extraData.token = result.data.token;
        result.data.extraData.loginTime = System.currentTimeMillis() / 1000;
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    public void logoutByGameAccount(Activity activity, ILogoutCallback callback) {
        ICoreDataService coreData = ServiceManager.getService(ICoreDataService.class);
        if (coreData != null) coreData.setUserUniqueId(null);
        if (callback != null) callback.onResult(0, "success");
    }

    @Override
    public String getRiskControlInfo() {
        return riskControlInfo;
    }
}
