/*
 * Service contract that groups login, pay, environment queries, custom messaging, device info and
 * authorization. Callers reach it as an IService. Asynchronous work reports through the callback
 * passed in, not through a return value. The game-account login is offered as a single call and
 * also as a pair: loginByGameAccountGPTokenBefore takes only a token callback, and
 * loginByGameAccountGPTokenAfter then takes the game login info.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler;

import org.json.JSONObject;

/** The cloud-game service the plug-in offers the host and the game SDK. */
public interface ICloudGameService extends IService {
    /**
     * The outcome arrives through the callback, while isLogin, getAgeType and getAccessToken
     * answer synchronously.
     */
    void login(CloudGameLoginCallback callback);

    boolean isLogin();

    int getAgeType();

    String getAccessToken();

    void pay(CloudGamePayInfo info, CloudGamePayCallback callback);

    boolean isRunningCloud();

    void exitCloud();

    String getRiskControlInfo();

    String getCpExtra();

    String getCloudGameLaunchScene();

    /**
     * The outcome of one send goes to the MessageCallback; incoming messages go to the handlers
     * registered below.
     */
    void sendMessage(GameCustomMessage message, MessageCallback callback);

    void registerMessageHandler(MessageHandler handler);

    void unregisterMessageHandler(MessageHandler handler);

    String getDeviceInfo();

    /**
     * The encrypted device info is delivered asynchronously as a string, unlike getDeviceInfo,
     * which returns its string directly.
     */
    void getEncryptDeviceInfo(CloudGameCallback<String> callback);

    void loginByGameAccount(CloudGameLoginInfo gameLoginInfo, CloudGameLoginCallback callback);

    void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback);

    void loginByGameAccountGPTokenAfter(CloudGameLoginInfo gameLoginInfo, CloudGameLoginCallback callback);

    void logoutByGameAccount(CloudGameLoginCallback callback);

    /**
     * Takes a scope, a client key and extra JSON, and answers asynchronously with a
     * CloudGameAuthResponse.
     */
    void cloudAuthorize(String scope, CloudGameCallback<CloudGameAuthResponse> callback, String clientKey, JSONObject extraInfo);
}
