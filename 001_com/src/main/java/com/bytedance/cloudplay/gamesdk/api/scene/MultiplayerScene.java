/*
 * Multiplayer contract for rooms addressed by an int roomIndex: init sets the seat count,
 * updateTexture binds a texture per room, and input focus, custom messages, audio and room queries
 * go per room. Results and remote events such as joins, exits, input and game start arrive on
 * SceneListener. release and sendPodQuit end play; destroyRoom is deprecated for sendPodQuit.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

import java.util.List;

import org.json.JSONException;

public interface MultiplayerScene extends Scene<MultiplayerScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "MultiplayerScene";
  }

  /**
   * Returns a success flag; flags values are not defined here.
   */
  boolean init(int maxSeatCount, int flags);

  void updateTexture(int textureId, int roomIndex);

  void sendFocusEvent(int roomIndex, InputEventRequest request);

  void sendPodQuit();

  /**
   * 查询房间信息，结果通过监听推送
   */
  void queryRoomInfo(int roomIndex);

  /**
   * 发送自定义数据到服务端
   */
  String sendCustomMessage(int roomIndex, String customMsg);

  /**
   * 设置 当前session 的音频开关
   *
   * @throws JSONException
   */
  void setAudioEnabled(int roomIndex, boolean enabled) throws JSONException;

  interface SceneListener extends Scene.Listener {

    void onGameStart(List<String> users);

    /**
     * Unlike most callbacks here, this one carries no room index, only the message text.
     */
    void onSendCustomMessageResult(com.bytedance.cloudplay.gamesdk.api.base.Result result, String customMsg);

    void onReceiveCustomMessage(int roomIndex, String customMsg, String uid);

    // 查询 room 信息返回
    void onQueryRoomInfoResult(int roomIndex, com.bytedance.cloudplay.gamesdk.api.base.Result resultCode, String info);

    // 玩家输入更新
    void onPlayerInput(InputEventResponse response);

    // 玩家动作更新
    void onPlayerOperate(int roomIndex, String action);

    void onPlayerExit(int roomIndex, String uid, com.bytedance.cloudplay.gamesdk.api.base.Result resultCode);

    void onPlayerJoin(int roomIndex, String uid, com.bytedance.cloudplay.gamesdk.api.base.Result resultCode);
  }

  void release();

  /**
   * Kotlin deprecation annotation on a Java interface method, pointing callers to sendPodQuit.
   */
  @kotlin.Deprecated(message = "this function is invalid, use sendPodQuit replace")
  void destroyRoom();

  /**
   * command is an int whose values are not defined here.
   */
  class InputEventRequest {

    public int command;
    // 当前输入内容
    public String currentText;
  }

  class InputEventResponse {

    // 当前焦点所在输入框
    public String input;
    // 所在房间
    public int roomIndex;
  }

  /**
   * UNKNOW is spelled as it stands; renaming it breaks callers that refer to it by name.
   */
  enum ExitRoomReason {
    // 未知
    UNKNOW,
    // 用户退出
    USER_EXIT
  }
}
