/*
 * Game scene: exitCloud and checkSupportList answer through per-call CallBacks, not the listener,
 * which declares no callbacks; the set holds supported event names.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

import java.util.Set;

public interface GameScene extends Scene<GameScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "GameScene";
  }

  interface SceneListener extends Scene.Listener {

  }

  /**
   * 请求退出游戏
   */
  void exitCloud(CallBack<Result> callBack);

  /**
   * 获取支持的事件的list
   */
  void checkSupportList(CallBack<Set<String>> callBack);
}
