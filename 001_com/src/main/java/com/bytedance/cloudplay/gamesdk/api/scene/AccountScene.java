/*
 * Account scene contract: requestAuthToken starts a token request, and results come back through
 * SceneListener or, for tickets, TicketListener. setSceneListener is typed to the base Listener,
 * so either kind can be registered.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public interface AccountScene extends Scene<Scene.Listener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "AccountScene";
  }

  interface SceneListener extends Scene.Listener {

    /**
     * 检查Token结果回调
     *
     * @param result {@see com.bytedance.cloudplay.gamesdk.api.base.Result}
     * @param token  access_token
     */
    default void onCheckTokenResult(Result result, String token,
        Map<String, ?> loginResult){
      Map<String, ?> wrappedLoginResult = (Map<String, ?>) ZeusTransformUtils.wrapperContextForParams(loginResult, Map.class, "jaldalix.plugin.cloudgame");
      // Forwards to the two-argument form without the login map, so a listener may override just
      // that form.
      onCheckTokenResult(result, token);
    }

    /**
     * Empty default, so a listener overriding neither form ignores the result.
     */
    default void onCheckTokenResult(Result result, String token) {
    }
  }

  interface TicketListener extends Scene.Listener {

    void onCheckTicketResult(Result result, String ticket);
  }

  /**
   * 请求接口，获取 SDK 授权 Token
   */
  void requestAuthToken();
}
