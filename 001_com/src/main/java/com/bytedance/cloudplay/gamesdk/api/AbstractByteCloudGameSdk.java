/*
 * Holds one delegate, api, in a static field and routes each SDK call to it. ByteCloudGameSdk, the
 * only subclass in the document, fills api in its private constructor by reflection. Its overrides
 * of the init, scene-callback and app-context methods wrap their arguments first and then call
 * these super methods. Those arguments therefore pass through wrapperContextForParams in both
 * layers before they reach api. Because api is static, every instance shares the same delegate.
 */
package com.bytedance.cloudplay.gamesdk.api;

import android.content.Context;

import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;

import org.json.JSONObject;

/**
 * Forwards every ByteCloudGameSdkApi call to the static api delegate. Context and callback
 * arguments, and the returned app context, go through ZeusTransformUtils under the plugin name
 * "jaldalix.plugin.cloudgame" first. Strings, results and other plain values pass through unchanged.
 * While api is null, every method throws NullPointerException.
 */
abstract class AbstractByteCloudGameSdk implements ByteCloudGameSdkApi {
    /**
     * Same value as the interface's TAG. This class field hides that constant, so it is the TAG
     * the subclass constructor's log call resolves to.
     */
    public static final String TAG = "ByteCloudGameSdk";

    // 代理到具体实现类
    static ByteCloudGameSdkApi api;

    /**
     * Only the Context and the callback are wrapped; apkDir goes to api unchanged.
     */
    @Override
    public void initEnv(Context app, String apkDir, InitCallBack back) {
		Context wrappedContext = app;
        copy_3_Context_to_Context: {
            // wrapperContextForParams returns Object and the cast restores the declared type, so a
            // result of any other type would throw ClassCastException here.
            wrappedContext = (android.content.Context) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedContext, android.content.Context.class, "jaldalix.plugin.cloudgame");
        }
        InitCallBack wrappedCallBack = back;
        copy_4_InitCallBack_to_InitCallBack: {
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.base.InitCallBack) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.base.InitCallBack.class, "jaldalix.plugin.cloudgame");
        }
        // Both wrapping steps finish before this call, so the delegate only ever sees the wrapped
        // Context and callback.
        api.initEnv(wrappedContext, apkDir, wrappedCallBack);
    }

    @Override
    public void initCloudScene(String roomId, InitCallBack callBack) {
		// roomId is not wrapped; only the callback passes through the transform.
		InitCallBack wrappedCallBack = callBack;
        copy_4_InitCallBack_to_InitCallBack: {
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.base.InitCallBack) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.base.InitCallBack.class, "jaldalix.plugin.cloudgame");
        }
        api.initCloudScene(roomId, wrappedCallBack);
    }

    @Override
    public void initLocalScene(String gameId, InitCallBack back) {
		// gameId goes through as is, and only the callback is wrapped.
		InitCallBack wrappedCallBack = back;
        copy_4_InitCallBack_to_InitCallBack: {
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.base.InitCallBack) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.base.InitCallBack.class, "jaldalix.plugin.cloudgame");
        }
        api.initLocalScene(gameId, wrappedCallBack);
    }

    /**
     * Same wrapping as initEnv, with gameId passed along untouched.
     */
    @Override
    public void init(Context app, String apkDir, String gameId, InitCallBack back) {
		Context wrappedContext = app;
        copy_3_Context_to_Context: {
            wrappedContext = (android.content.Context) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedContext, android.content.Context.class, "jaldalix.plugin.cloudgame");
        }
        InitCallBack wrappedCallBack = back;
        copy_4_InitCallBack_to_InitCallBack: {
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.base.InitCallBack) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.base.InitCallBack.class, "jaldalix.plugin.cloudgame");
        }
        api.init(wrappedContext, apkDir, gameId, wrappedCallBack);
    }

    @Override
    public boolean isRunningCloud() {
        // Plain pass-through with no wrapping, like every other method here that takes or returns
        // only primitives, strings, Result or SdkConfig.
        return api.isRunningCloud();
    }

    @Override
    public void sendToClient(String message) {
        api.sendToClient(message);
    }

    @Override
    public Context getAppContext() {
        // Here the direction is reversed: the delegate's return value is wrapped with
        // wrapperContext, then pre-checked as a Context, instead of an incoming argument.
        return (android.content.Context) com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast((android.content.Context) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext(api.getAppContext(), "jaldalix.plugin.cloudgame"), android.content.Context.class, "jaldalix.plugin.cloudgame");
    }

    @Override
    public SdkConfig getSdkConfig() {
        return api.getSdkConfig();
    }

    @Override
    public void getGameExtra(Scene.CallBack<JSONObject> callBack) {
		Scene.CallBack<JSONObject> wrappedCallBack = callBack;
        copy_5_CallBack_to_CallBack: {
            // Generics are erased, so the raw Scene.CallBack class is the type handed to the
            // transform and the JSONObject type argument is an unchecked cast.
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.scene.Scene.CallBack<org.json.JSONObject>) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.scene.Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        }
        api.getGameExtra(wrappedCallBack);
    }

    @Override
    public void getRoomInfo(Scene.CallBack<RoomInfo> callBack) {
		Scene.CallBack<RoomInfo> wrappedCallBack = callBack;
        copy_5_CallBack_to_CallBack: {
            // Same erased-type wrapping as getGameExtra, here for a RoomInfo callback.
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.scene.Scene.CallBack<com.bytedance.cloudplay.gamesdk.api.model.RoomInfo>) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.scene.Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        }
        api.getRoomInfo(wrappedCallBack);
    }

    @Override
    public void exitCloud(Scene.CallBack<Result> callback) {
		Scene.CallBack<Result> wrappedCallBack = callback;
        copy_5_CallBack_to_CallBack: {
            // Same erased-type wrapping, here for a Result callback.
            wrappedCallBack = (com.bytedance.cloudplay.gamesdk.api.scene.Scene.CallBack<com.bytedance.cloudplay.gamesdk.api.base.Result>) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, com.bytedance.cloudplay.gamesdk.api.scene.Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        }
        api.exitCloud(wrappedCallBack);
    }

    @Override
    public <S extends Scene<? extends Scene.Listener>> S getScene(Class<? extends S> clazz) {
        // Neither clazz nor the returned scene is wrapped.
        return api.getScene(clazz);
    }

    @Override
    public void destroy() {
        // This class does not clear api afterwards, so later calls still reach the same delegate.
        api.destroy();
    }

    @Override
    public String getBuildVersion() {
        return api.getBuildVersion();
    }

    @Override
    public String getSdkVersionName() {
        return api.getSdkVersionName();
    }

    @Override
    public int getSdkVersionCode() {
        return api.getSdkVersionCode();
    }

    @Deprecated
    @Override
    public void reportLoginResult(Result result, String userId) {
        // The deprecated report methods forward Result and string arguments directly, with no
        // transform.
        api.reportLoginResult(result, userId);
    }

    @Deprecated
    @Override
    public void reportLoginResult(Result result) {
        api.reportLoginResult(result);
    }

    @Deprecated
    @Override
    public void reportOrderRequest(String orderInfo, Result result) {
        api.reportOrderRequest(orderInfo, result);
    }

    @Deprecated
    @Override
    public void reportOrderRequest(String orderId, Result result, String desc) {
        api.reportOrderRequest(orderId, result, desc);
    }
}
