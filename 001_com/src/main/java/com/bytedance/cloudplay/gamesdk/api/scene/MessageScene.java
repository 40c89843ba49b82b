package com.bytedance.cloudplay.gamesdk.api.scene;

/**
 * The value returned by sendCloudGameMessage does not carry the outcome. The result comes back
 * through onSendResult.
 */
public interface MessageScene extends Scene<MessageScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "MessageScene";
  }

  interface SceneListener extends Scene.Listener {

    /* 发送云游信息的返回
     * @param resultCode 返回码
     * @param errMsg 返回的错误信息
     */
    void onSendResult(int resultCode, String errMsg);

    /**
     * @param methodName 调用方法
     * @param value      客户端所传递的信息
     */
    void onReceive(String methodName, String value);
  }

  /**
   * 发送云游信息
   * 异步方法，结果通过监听器传递
   *
   * @param cloudGameMsg 云游信息
   */
  String sendCloudGameMessage(String cloudGameMsg);
}
