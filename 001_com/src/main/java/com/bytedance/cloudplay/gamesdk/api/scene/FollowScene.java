/*
 * Follow scene: followHostUser reports through onFollowHostUserResult with a cancel flag, while
 * checkFollowHostUser answers a Boolean through a CallBack.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

public interface FollowScene extends Scene<FollowScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "FollowScene";
  }

  interface SceneListener extends Scene.Listener {

    void onFollowHostUserResult(Result result, boolean isCanceled);
  }

  void followHostUser();

  void checkFollowHostUser(CallBack<Boolean> callBack);
}
