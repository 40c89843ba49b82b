/*
 * Holds the values the SDK reports through SdkConfig. Package-private setters let the scene
 * package fill it: the open info object, extra JSON, app id, type, orientation, token and open id.
 * Most getters read through the current OpenCloudGameInfo, which starts as a default instance. App
 * id, open id, type, orientation and extra are kept apart from it, and getCommonParams builds the
 * shared command parameters from both sources.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import android.content.res.Configuration;

import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.impl.model.OpenCloudGameInfo;

import jaldalix.optional.cloudgame.MsgSdkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK config: the cloud's open info and extra JSON, the app id given at init, and the token and
 * open id learnt later. Until the open info arrives its defaults apply.
 */
public class SdkConfigImpl implements SdkConfig {
    private OpenCloudGameInfo openInfo = new OpenCloudGameInfo();
    /**
     * Becomes true on the first non-null open info and never turns back. isCustomMsgUseDataChannel
     * uses it to tell default values from received ones.
     */
    private boolean hasOpenInfo;
    private JSONObject extra;
    private String appId;
    private String openId;
    private int type;
    private int orientation;

    void setOpenInfo(OpenCloudGameInfo info) {
        // A null info is ignored, which keeps the previous object and the token stored in it.
        if (info != null) {
            openInfo = info;
            hasOpenInfo = true;
        }
    }

    void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setType(int type) {
        this.type = type;
    }

    void setToken(String token) {
        // The token is written into the current open info object. A later setOpenInfo replaces
        // that object, so the token then comes from the new info.
        openInfo.setToken(token);
    }

    void setOpenId(String openId) {
        this.openId = openId;
    }

    void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The comm_param every channel command carries.
     */
    public Map<String, Object> getCommonParams() {
        // A new map is built on each call, so callers may change it. Values such as app id stay
        // null until they are set.
        Map<String, Object> params = new HashMap<>();
        params.put("token", getToken());
        params.put("app_id", appId);
        params.put("game_id", getGameId());
        params.put("cloud_device_id", openInfo.getCloudDeviceId());
        return params;
    }

    @Override
    public String getToken() {
        return openInfo.getToken();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getLiveRoomId() {
        return openInfo.getLiveRoomId();
    }

    @Override
    public String getLogId() {
        return openInfo.getLogId();
    }

    @Override
    public String getPlatform() {
        return MsgSdkManager.getInstance().getPlatform();
    }

    @Override
    public String getGameId() {
        return openInfo.getGameId();
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    @Override
    public boolean isSandBox() {
        return openInfo.isSandBox();
    }

    @Override
    public boolean isLandscape() {
        // An unset orientation is 0, so it reads as not landscape.
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isBoe() {
        return openInfo.isBoe();
    }

    @Override
    public boolean getHeartbeatSwitch() {
        return openInfo.heartbeatSwitch;
    }

    @Override
    public long getCloudDeviceId() {
        try {
            // A null, empty or non-numeric id makes parseLong throw NumberFormatException, so each
            // of them reads as 0. For example, "12a" gives 0 and "42" gives 42.
            return Long.parseLong(openInfo.getCloudDeviceId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getCloudGameClientType() {
        // Returns the same value as getClientDevicePlatform.
        return openInfo.getClientDevicePlatform();
    }

    @Override
    public boolean getNetworkDetectSwitch() {
        return openInfo.networkDetectSwitch;
    }

    @Override
    public int getNetworkDetectTimes() {
        return openInfo.networkDetectTimes;
    }

    @Override
    public int getNetworkDetectGap() {
        return openInfo.networkDetectGap;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getLinkRoomId() {
        return openInfo.getLinkRoomId();
    }

    @Override
    public String getClientAppId() {
        // This is the client's app id from the open info, not the app id given at init that
        // getAppId returns.
        return openInfo.getAppId();
    }

    @Override
    public int getFrontierServiceId() {
        return openInfo.frontierServiceId;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public Boolean isCustomMsgUseDataChannel() {
        // Returns null instead of the default false until open info has arrived, so callers can
        // tell that the value is not known yet.
        return hasOpenInfo ? openInfo.customMsgUseDataChannel : null;
    }

    @Override
    public String getSubChannel() {
        return openInfo.getSubChannel();
    }

    public String getClientXplayVersion() {
        return openInfo.getXplaySdkVersion();
    }

    public String getClientAppVersion() {
        return openInfo.getAppVersion();
    }

    public String getClientPluginVersion() {
        return openInfo.getPluginVersion();
    }

    public String getClientDevicePlatform() {
        return openInfo.getClientDevicePlatform();
    }
}
