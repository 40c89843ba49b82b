/*
 * Push scene: push sends a DownloadRequest, and onSendDownloadRequestResult reports the outcome
 * with a DownloadRequest, which callers can match by its download id.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.DownloadRequest;

public interface PushScene extends Scene<PushScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "PushScene";
  }

  interface SceneListener extends Scene.Listener {

    void onSendDownloadRequestResult(Result result, DownloadRequest downloadRequest);
  }

  /**
   * 下载推送
   *
   * @param downloadRequest 推送内容
   */
  void push(DownloadRequest downloadRequest);
}
