/*
 * Archive scene contract exposing only initArchiveConfig; its listener declares no callbacks.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

public interface ArchiveScene extends Scene<ArchiveScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "ArchiveScene";
  }

  interface SceneListener extends Scene.Listener {

  }

  /**
   * 初始化archiveConfig
   */
  void initArchiveConfig();
}
