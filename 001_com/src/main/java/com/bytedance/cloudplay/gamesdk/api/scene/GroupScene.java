/*
 * Group scene: joinGroup starts joining a group, and the outcome arrives at the registered
 * SceneListener's onJoinResult rather than as a return value.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

public interface GroupScene extends Scene<GroupScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "GroupScene";
  }

  interface SceneListener extends Scene.Listener {

    /**
     * 加群结果回调
     *
     * @param result {@see com.bytedance.cloudplay.gamesdk.api.base.Result}
     */
    void onJoinResult(Result result);

  }

  /**
   * 加群
   */
  void joinGroup();

}
