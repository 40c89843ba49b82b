/*
 * Holds SDK configuration parsed from JSON. Fields without @SerializedName are matched by their
 * snake_case field names, and the others by their annotated keys. The initialized public fields
 * keep their defaults when a key is absent, because the class has a no-arg constructor and Gson
 * leaves unset fields as that constructor left them. Two getters turn raw values into booleans
 * (boe and sub_channel), while the rest pass fields through unchanged.
 */
package com.bytedance.cloudplay.gamesdk.impl.model;

import com.google.gson.annotations.SerializedName;

/**
 * 从开云边获取sdk相关的一些配置信息
 */
public class OpenCloudGameInfo {
    // 是否BOE
    private int boe;

    // 开云边是否开启Debug
    private int debug;

    // 游戏云边的实例id
    private String cloud_device_id ;

    // 游戏id
    private String game_id ;

    // 包环境
    private String sub_channel;

    // 用户token
    private String token;

    // 日志id
    private String log_id;

    // playSdk版本号
    private String x_play_sdk_version;

    // 客户端类型
    private String device_platform;

    //是否开启自动websocket心跳机制
    @SerializedName("heartbeat_switch")
    public boolean heartbeatSwitch = true;

    //是否开启网络检测机制
    @SerializedName("network_detect_switch")
    public boolean networkDetectSwitch = true;

    //网络检测发包间隔，单位毫秒, 默认1000ms
    @SerializedName("network_detect_gap")
    public int networkDetectGap = 1000;

    //网络检测结果判断的探测包个数，默认为5
    @SerializedName("network_detect_times")
    public int networkDetectTimes = 5;

    //frontier_service_id: 业务id
    @SerializedName("frontier_service_id")
    public int frontierServiceId = -1;

    /**
     * Defaults to an empty string rather than null when the key is missing, as do liveRoomId and
     * linkRoomId.
     */
    @SerializedName("env")
    public String env = "";

    @SerializedName("live_room_id")
    public String liveRoomId = "";

    @SerializedName("link_room_id")
    public String linkRoomId = "";

    /**
     * Off by default; becomes true only when the JSON carries a true value.
     */
    @SerializedName("custom_msg_use_data_channel")
    public boolean customMsgUseDataChannel = false;
    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLinkRoomId() {
        return linkRoomId;
    }

    public void setLinkRoomId(String linkRoomId) {
        this.linkRoomId = linkRoomId;
    }
    /**
     * True only when boe is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isBoe() {
        return boe == 1;
    }

    /**
     * Returns the raw int, unlike isBoe, so callers decide which values count as enabled.
     */
    public int getDebugFlag() {
        return debug;
    }

    public String getCloudDeviceId() {
        return cloud_device_id;
    }

    public String getGameId() {
        return game_id;
    }

    public String getSubChannel(){
        return sub_channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogId() {
        return log_id;
    }

    /**
     * Returns device_platform; the getter name differs from both the field and its JSON key.
     */
    public String getClientDevicePlatform() {
        return device_platform;
    }

    /**
     * Case-sensitive substring test: a null channel gives false, "prod_sandbox" gives true, and
     * "Sandbox" gives false.
     */
    public boolean isSandBox() {
        return sub_channel != null && sub_channel.contains("sandbox");
    }

    private String app_version;
    private String app_id;
    private String plugin_version;

    public String getAppVersion() {
        return app_version;
    }

    public String getAppId() {
        return app_id;
    }

    public String getXplaySdkVersion() {
        return x_play_sdk_version;
    }

    public String getPluginVersion() {
        return plugin_version;
    }


    public void setBoe(int boe) {
        this.boe = boe;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setCloudDeviceId(String cloud_device_id) {
        this.cloud_device_id = cloud_device_id;
    }

    public void setGameId(String game_id) {
        this.game_id = game_id;
    }

    public void setSubChannel(String sub_channel) {
        this.sub_channel = sub_channel;
    }

    public void setLogId(String log_id) {
        this.log_id = log_id;
    }

    public void setClientDevicePlatform(String device_platform) {
        this.device_platform = device_platform;
    }

    public void setAppVersion(String app_version) {
        this.app_version = app_version;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public void setXplaySdkVersion(String x_play_sdk_version) {
        this.x_play_sdk_version = x_play_sdk_version;
    }

    public void setPluginVersion(String plugin_version) {
        this.plugin_version = plugin_version;
    }

    /**
     * Lists only the fields up to network_detect_times; the app, plugin, SDK version, env, room
     * and data-channel fields are left out.
     */
    @Override
    public String toString() {
        return "OpenCloudGameInfo{" +
                "boe=" + boe +
                ", debug=" + debug +
                ", cloud_device_id='" + cloud_device_id + '\'' +
                ", game_id='" + game_id + '\'' +
                ", sub_Channel='" + sub_channel + '\'' +
                ", token='" + token + '\'' +
                ", log_id='" + log_id + '\'' +
                ", device_platform='" + device_platform + '\'' +
                ", heartbeat_switch=" + heartbeatSwitch +
                "', network_detect_switch=" + networkDetectSwitch +
                "', network_detect_gap=" + networkDetectGap +
                "', network_detect_times=" + networkDetectTimes + "\'" +
                '}';
    }
}
