// Stand-in for the OSDK cloud-game service contract; a variant that leaves a method out answers its callback with UNSUPPORTED.
package com.bytedance.ttgame.module.osdk.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

public interface IOSDKCloudGameService extends IModuleApi {
    int UNSUPPORTED = -105999;
    String UNSUPPORTED_MSG = "not supported by this service variant";

    default void requestCloudGameToken(Activity activity, IAccountCallback<UserInfoResult> callback) {
        if (callback != null) {
            UserInfoResult result = new UserInfoResult();
            result.gsdkError = new GSDKError(UNSUPPORTED, UNSUPPORTED_MSG);
            callback.onFailed(result);
        }
    }

    void loginByGameAccount(Activity activity, String gameUserId, IOSDKGameLoginCodeGenDelegate genCodeDelegate,
                            IOSDKLoginCallBack callback);

    void logoutByGameAccount(Activity activity, IOSDKLogoutCallBack callback);

    String getRiskControlInfo();

    default String getExtraParams() {
        return null;
    }

    default void registerMessageHandler(OSDKMessageHandler handler) {
    }

    default void unregisterMessageHandler(OSDKMessageHandler handler) {
    }

    default void sendCloudGameMessage(String type, String data, OSDKMessageCallback callback) {
        if (callback != null) {
            callback.onFail(UNSUPPORTED, UNSUPPORTED_MSG);
        }
    }

    default void init(Context context, boolean isMainProcess, String extra, IChannelCallback<String> callback) {
        if (callback != null) {
            callback.onResult(0, "");
        }
    }

    default void pay(Activity activity, String payInfo, String productId, String extraInfo,
                     IChannelCallback<ChannelPayResult> callback) {
        if (callback != null) {
            ChannelPayResult result = new ChannelPayResult();
            result.channelCode = UNSUPPORTED;
            result.channelMsg = UNSUPPORTED_MSG;
            callback.onResult(UNSUPPORTED, result);
        }
    }

    default void cloudAuthorize(Activity activity, String scope, IAccountCallback<CloudAuthorizeResult> callback) {
        if (callback != null) {
            CloudAuthorizeResult result = new CloudAuthorizeResult();
            result.gsdkError = new GSDKError(UNSUPPORTED, UNSUPPORTED_MSG);
            callback.onFailed(result);
        }
    }

    /** The game's login code for the cloud account, asked for with a reason and the risk-control info. */
    interface IOSDKGameLoginCodeGenDelegate {
        String onGetLoginCode(int reason, String riskControlInfo);
    }

    interface IOSDKLoginCallBack {
        void onResult(int code, String message, LoginUserInfo userInfo);
    }

    interface IOSDKLogoutCallBack {
        void onResult(int code, String message);
    }

    interface OSDKMessageHandler {
        void handleMessage(String type, String data);
    }

    interface OSDKMessageCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    class LoginUserInfo {
        public String accessToken;
        public String sdkOpenId;
        public long userId;
        public int age;
        public int ageType;
        public int identityType;
        public int userType;
        public String channel;
        public String channelId;
        public String nickname;
        public String avatarUrl;
        public String token;
        public String mobile;
        public long ttUserId;
        public long loginTime;
        public boolean isNewUser;
        public boolean isVerified;
        public boolean isBound;
        public boolean hasPwd;
        public boolean isDeviceEntrance;
        public boolean needAntiAddiction;
        public String anti_addiction_tips;
    }
}
