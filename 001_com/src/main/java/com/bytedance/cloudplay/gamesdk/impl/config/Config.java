/*
 * A data holder whose snake_case field names match the JSON keys it is parsed from. package_info
 * has no setter, so its value comes only from parsing. The user, app, device and log ids also have
 * setters, so they can be filled in after parsing.
 */
package com.bytedance.cloudplay.gamesdk.impl.config;

/**
 * The game config of /open/local_game/config/get, plus the ids the cloud auth result fills in.
 */
public class Config {
    private PackageInfo package_info;
    private String user_id;
    /**
     * The numeric ids read 0 until they are parsed or set.
     */
    private long app_id;
    private long device_id;
    private String log_id;

    public PackageInfo getPackageInfo() {
        return package_info;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public long getAppId() {
        return app_id;
    }

    public void setAppId(long appId) {
        this.app_id = appId;
    }

    public long getDeviceId() {
        return device_id;
    }

    public void setDeviceId(long deviceId) {
        this.device_id = deviceId;
    }

    public String getLogId() {
        return log_id;
    }

    public void setLogId(String logId) {
        this.log_id = logId;
    }
}
