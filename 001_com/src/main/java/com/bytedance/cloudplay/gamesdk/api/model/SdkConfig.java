/*
 * Read-only contract for the launch settings the SDK runs with: auth token, app and game ids,
 * environment flags, heartbeat and network-probe options, and free-form extra JSON.
 */
package com.bytedance.cloudplay.gamesdk.api.model;

import jaldalix.optional.cloudgame.ApiModel;

import org.json.JSONObject;

public interface SdkConfig extends ApiModel {

  String getToken();

  String getAppId();

  String getLiveRoomId();

  String getLogId();

  String getPlatform();

  String getGameId();

  String getOpenId();

  /**
   * These flags are primitives, whereas isCustomMsgUseDataChannel returns a boxed Boolean that
   * callers must treat as possibly null.
   */
  boolean isSandBox();

  boolean isLandscape();

  boolean isBoe();

  boolean getHeartbeatSwitch();

  long getCloudDeviceId();

  String getCloudGameClientType();

  boolean getNetworkDetectSwitch();

  int getNetworkDetectTimes();

  int getNetworkDetectGap();

  int getType();

  String getLinkRoomId();


  String getClientAppId();

  int getFrontierServiceId();

  JSONObject getExtra();

  /**
   * 是否使用数据通道发送自定义数据
   *
   * @return 是否使用数据通道发送自定义数据
   */
  Boolean isCustomMsgUseDataChannel();

  /**
   * 获取 SubChannel
   *
   * @return subChannel
   */
  String getSubChannel();
}
