/*
 * Recording scene: newRecording returns a Record handle whose request methods drive recording.
 * Every listener callback names the Record it concerns, so several recordings can be told apart,
 * and onRecordStateChange carries one of the Record STATE constants.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

public interface RecordingScene extends Scene<RecordingScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "RecordingScene";
  }

  interface SceneListener extends Scene.Listener {

    /**
     * 启动云端录屏服务的结果
     */
    void onRequestStartResult(Record record, Result result);

    /**
     * 录屏状态变化
     */
    void onRecordStateChange(Record record, int state, Result result);

    /**
     * 暂停的结果
     */
    void onRequestPauseResult(Record record, Result result);

    /**
     * 停止录屏的结果
     */
    void onRequestStopResult(Record record, Result result);

    /**
     * 请求发布的结果
     */
    void onRequestPublishResult(Record record, Result result);

    /**
     * 取消发布的结果
     */
    void onCancelPublishResult(Record record, Result result);
  }

  /**
   * 开始一次新录屏
   */
  Record newRecording();
}
