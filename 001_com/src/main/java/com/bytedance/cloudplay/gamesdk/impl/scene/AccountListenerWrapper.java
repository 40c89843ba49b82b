/*
 * Intercepts the token-check callback so the caller hears about login only after a real-name
 * check. A failed token check is passed straight to the wrapped listener. A successful one caches
 * the token and starts the real-name check. That check's listener, registered in the constructor,
 * notifies coupon receipt and then reports to the wrapped listener with the cached token.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/**
 * A successful token check is followed by a real-name check;
 * the token result is passed on once the real-name check has finished.
 */
public class AccountListenerWrapper implements AccountScene.SceneListener {
    public static final String TAG = "AccountListenerWrapper";
    private AccountScene.SceneListener sceneListener;
    private RealNameVerifyScene realNameVerifyScene;
    private SceneCommon sceneCommon;
    /**
     * Written on each successful token check and read only in the real-name callback; a second
     * success before that callback overwrites it.
     */
    private String tokenCache;

    public AccountListenerWrapper(AccountScene.SceneListener listener) {
        AccountScene.SceneListener wrappedListener = (AccountScene.SceneListener) ZeusTransformUtils.wrapperContextForParams(listener,
                AccountScene.SceneListener.class, "jaldalix.plugin.cloudgame");
        sceneListener = wrappedListener;
        sceneCommon = (SceneCommon) ZeusTransformUtils.preCheckCast(SceneUtils.getScene(SceneCommon.class),
                SceneCommon.class, "jaldalix.plugin.cloudgame");
        realNameVerifyScene = (RealNameVerifyScene) ZeusTransformUtils.preCheckCast(SceneUtils.getScene(RealNameVerifyScene.class),
                RealNameVerifyScene.class, "jaldalix.plugin.cloudgame");
        realNameVerifyScene.setSceneListener((RealNameVerifyScene.VerifyListener) (result, info) -> {
            AccountScene.SceneListener _listener = (AccountScene.SceneListener) ZeusTransformUtils.wrapperContextForParams(wrappedListener,
                    AccountScene.SceneListener.class, "jaldalix.plugin.cloudgame");
            Map _info = (Map) ZeusTransformUtils.wrapperContextForParams(info, Map.class, "jaldalix.plugin.cloudgame");
            LogUtils.d(TAG, "cacheToken " + (tokenCache != null ? "***" : "null"));
            sceneCommon.notifyReceiveCoupon();
            // The result and info passed on are the real-name check's, not the token check's; the
            // cached token goes out only if that check succeeded, otherwise an empty string.
            _listener.onCheckTokenResult(result, result.isSuccess() ? tokenCache : "", _info);
        });
    }

    @Override
    public void onCheckTokenResult(Result result, String token, Map<String, ?> info) {
        Map _info = (Map) ZeusTransformUtils.wrapperContextForParams(info, Map.class, "jaldalix.plugin.cloudgame");
        if (sceneListener != null) {
            if (result.isSuccess()) {
                tokenCache = token;
                realNameVerifyScene.checkRealName();
            } else {
                sceneListener.onCheckTokenResult(result, token, _info);
            }
        } else {
            // With no listener the token is neither cached nor verified, and nothing is reported.
            LogUtils.d(TAG, "sceneListener is null");
        }
    }
}
