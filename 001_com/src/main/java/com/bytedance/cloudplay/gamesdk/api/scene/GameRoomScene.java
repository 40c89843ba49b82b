/*
 * Game room scene: invite sends a url and text, reportGameState reports the room's game state, and
 * the listener receives invite and game-state results. getInvitedInfo returns invitation data
 * directly as JSON instead of through the listener.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

import org.json.JSONObject;

public interface GameRoomScene extends Scene<GameRoomScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "GameRoomScene";
  }

  interface SceneListener extends Scene.Listener {

    /**
     * 返回邀请结果
     *
     * @param result {@see com.bytedance.cloudplay.gamesdk.api.base.Result}
     */
    void onInviteResult(Result result);

    /**
     * 返回查询游戏状态结果
     *
     * @param result     {@see com.bytedance.cloudplay.gamesdk.api.base.Result}
     * @param gameStatus 游戏的运行状态
     */
    void onGameStateResult(Result result, int gameStatus);
  }

  // 返回邀请的信息
  JSONObject getInvitedInfo();

  /**
   * 同房间邀请
   */
  void invite(String url, String inviteText);

  /**
   * 向服务器报告当前房间游戏状态
   */
  void reportGameState();
}
