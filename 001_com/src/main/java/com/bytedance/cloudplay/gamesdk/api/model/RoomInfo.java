/*
 * Read-only model of a multiplayer room: frame and game sizes, rotation, and the RTC app, RTC room
 * and pod user ids. Fields are private with no setters or constructor, so only reflective filling
 * such as JSON mapping sets them; otherwise they stay 0 or null.
 */
package com.bytedance.cloudplay.gamesdk.api.model;

import jaldalix.optional.cloudgame.ApiModel;

public class RoomInfo implements ApiModel {

  private int frame_width;
  private int frame_height;
  private int game_width;
  private int game_height;
  /**
   * Returned as stored, with no unit or range check.
   */
  private int rotation;
  private String rtc_app_id;
  private String rtc_room_id;
  private String pod_user_id;

  public int getFrameWidth() {
    return frame_width;
  }

  public int getFrameHeight() {
    return frame_height;
  }

  public int getGameWidth() {
    return game_width;
  }

  public int getGameHeight() {
    return game_height;
  }

  public int getRotation() {
    return rotation;
  }

  public String getRtcAppId() {
    return rtc_app_id;
  }

  public String getRtcRoomId() {
    return rtc_room_id;
  }

  public String getPodUserId() {
    return pod_user_id;
  }
}
