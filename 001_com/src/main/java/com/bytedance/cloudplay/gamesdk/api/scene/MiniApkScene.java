/*
 * Stores a byte array with saveData and hands bytes back through getData's CallBack.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

public interface MiniApkScene extends Scene<Scene.Listener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "MiniApkScene";
  }

  void saveData(byte[] data);

  void getData(CallBack<byte[]> callBack);

}
