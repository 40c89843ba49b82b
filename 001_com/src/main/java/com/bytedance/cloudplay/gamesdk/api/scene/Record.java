package com.bytedance.cloudplay.gamesdk.api.scene;

/**
 * STATE_FAIL is the only negative state. Each *_PROCESSING value is one less than the state it
 * leads to: 1 leads to 2, 3 to 4, and 5 to 6.
 */
public interface Record {

  int STATE_FAIL = -1;

  // 新建状态
  int STATE_NEW = 0;

  // 开始录制处理中
  int STATE_START_PROCESSING = 1;

  // 录屏中
  int STATE_RECORDING = 2;

  // 暂停录制处理中
  int STATE_PAUSE_PROCESSING = 3;

  // 暂停状态
  int STATE_PAUSE = 4;

  // 停止处理中
  int STATE_STOP_PROCESSING = 5;

  // 停止录制
  int STATE_STOP = 6;

  int STATE_FINISH = 7;

  // --------------------------------------------update fsm-------------------------------------------------- //

  /**
   * 请求启动录屏服务
   */
  boolean requestStart(String s);

  /**
   * 请求暂停录制
   */
  boolean requestPause(String s);

  /**
   * 请求停止录制
   */
  boolean requestStop(String s);

  /**
   * 请求发布视频
   *
   * @return 是否已经发出发布请求
   */
  boolean requestPublish(boolean useCache);

  /**
   * The result comes back through onCancelPublishResult.
   */
  boolean cancelRecordPublish();

  // --------------------------------------------data-------------------------------------------------- //

  /**
   * 获取 record 的状态
   */
  int getRecordState();

  /**
   * 获取 sessionId
   */
  String getSessionId();

}
