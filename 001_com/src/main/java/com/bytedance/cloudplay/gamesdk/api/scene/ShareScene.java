/*
 * Share scene: share starts a share, and its outcome comes back through the listener's
 * onShareResult as a Result.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

public interface ShareScene extends Scene<ShareScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "ShareScene";
  }

  interface SceneListener extends Scene.Listener {
    void onShareResult(Result result);
  }

  /**
   * 分享
   */
  void share();
}
