/*
 * Sends commands over the websocket channel's Open route and turns the acks for four instructions
 * into results: the version report, the heartbeat, the game-extra request and the info transmit
 * (coupon notice and host-online query). The constructor registers a listener whose first
 * CONNECTED event reports the SDK version and, if the config allows it, starts the heartbeat. Acks
 * reach handleAck, which branches on the instruction of the original request. The heartbeat keeps
 * itself going by posting heartRunnable on the main handler with the interval from each ack.
 * Online-query callbacks wait in callBackMap under the command seq until a final answer arrives,
 * while the extra request holds one callback in a field.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import android.text.TextUtils;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.impl.utils.JsonUtil;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.bytedance.cloudplay.gamesdk.impl.utils.MapUtil;
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelListener;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelRouter;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.SceneReporter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SceneCommon implements Scene {
    /**
     * Fallback limit for host-online queries when the request carries no detect_max_times extra.
     */
    private static final int MAX_QUERY_HOST_ONLINE_TIMES = 5;
    public static final String SCENE_NAME = SceneCommon.class.getSimpleName();
    /**
     * Online-query callbacks keyed by command seq; an entry is removed when its final answer
     * arrives, so each callback fires at most once.
     */
    private final Map<String, CallBack<?>> callBackMap = new ConcurrentHashMap<>();
    /**
     * Counts CONNECTED events; only the first one (count 0) reports the version and starts the
     * heartbeat, and reconnects only increment it.
     */
    private int connectCount = 0;
    /**
     * Holds one pending extra request: a second call before the ack replaces the first callback,
     * and the ack clears it.
     */
    private CallBack<JSONObject> mGetExtraCallBack;
    private WsChannelListener mWsChannelListener = new WsChannelListener() {
        public List<String> listenEvents() {
            return Collections.singletonList(WsChannelRouter.Open.name);
        }

        public boolean wantReceiveInst(String inst) {
            // Acks are delivered to this listener only for these four instructions.
            return Arrays.asList(new String[]{SceneCommon.CMD_CLOUD_INFO_TRANSMIT, SceneCommon.CMD_GET_GAME_EXTRA, SceneCommon.CMD_CLOUD_USER_HEARTBEAT, SceneCommon.CMD_CLOUD_VERSION_REPORT}).contains(inst);
        }

        public void onMessageReceiveCmd(WsChannelCmd cmd) {
        }

        public boolean replyAckBySelf(WsChannelCmd cmd) {
            return false;
        }

        public void onMessageReceiveAck(Ack ack) {
            SceneCommon.this.handleAck(ack);
        }

        public void onWsChannelStateChange(ConnectionState state, int code, ConnectionState preState) {
            if (state == ConnectionState.CONNECTED) {
                // First connect: count 0, so the version is reported; after a reconnect the count
                // is 1 or more and this block is skipped.
                if (SceneCommon.this.connectCount == 0) {
                    SdkConfig config = ByteCloudGameSdk.inst().getSdkConfig();
                    if (config == null) {
                        // Returning here leaves connectCount at 0, so the next CONNECTED event
                        // tries the report again.
                        return;
                    }
                    SceneCommon.this.reportSdkVersion(config);
                    // The heartbeat is started on the instance registered in SceneUtils, which
                    // need not be this listener's own instance.
                    if (config.getHeartbeatSwitch()) {
                        ((SceneCommon) ZeusTransformUtils.preCheckCast(SceneUtils.getScene(SceneCommon.class), SceneCommon.class, "jaldalix.plugin.cloudgame")).startHeartBeat();
                    }
                }
                SceneCommon.this.connectCount += 1;
            }
        }
    };
    /**
     * The same Runnable object is both posted and removed, so a pending beat can be cancelled
     * before it runs.
     */
    private Runnable heartRunnable = new Runnable() {
        public void run() {
            SceneCommon.this.startHeartBeat();
        }
    };

    public static final String KEY_CODE = "code";
    private static final String KEY_FUNC_NAME = "func_name";
    public static final String KEY_INTERVAL = "query_interval";
    public static final String KEY_MESSAGE = "message";
    private static final String FUNC_NOTIFY_RECEIVE_COUPON = "notify_receive_coupon";
    public static final String FUNC_QUERY_ONLINE = "query_online";
    private static final String EXTRA_QUERY_HOST_ONLINE_TIMES = "query_times";
    private static final String EXTRA_DETECT_MAX_TIMES = "detect_max_times";
    private static final String EXTRA_DETECT_GAP = "detect_gap";
    private static final String CMD_CLOUD_VERSION_REPORT = "cloud_version_report";
    private static final String CMD_CLOUD_INFO_TRANSMIT = "cloud_info_transmit";
    private static final String CMD_GET_GAME_EXTRA = "get_game_extra";
    private static final String CMD_CLOUD_USER_HEARTBEAT = "cloud_user_heartbeat";

    public SceneCommon() {
        WsChannelManager.inst().registerWsChannelListener(this.mWsChannelListener);
    }

    private void handleAck(Ack ack) {
        LogUtils.d(SCENE_NAME, ack.toJson());
        WsChannelCmd req = ack.getReq();
        // JSON numbers come back as doubles and are cut to int; a missing code becomes -1.
        final int code = (int) ack.getExtraDouble("code", -1.0d);
        final String message = ack.getExtraString("message");
        if (CMD_GET_GAME_EXTRA.equals(req.getInst())) {
            Map<String, Object> extras = ack.getExtraObj();
            // Code and message are removed so the callback gets only the payload fields.
            extras.remove("code");
            extras.remove("message");
            callOnGetExtraResult(this.mGetExtraCallBack, code, message, extras);
            // Cleared so a later ack cannot be delivered to an already answered callback.
            this.mGetExtraCallBack = null;
        } else if (CMD_CLOUD_USER_HEARTBEAT.equals(req.getInst())) {
            // startHeartBeat removed any pending beat before sending, so a non-zero code posts
            // nothing and ends the loop.
            if (code == 0) {
                int interval = (int) ack.getExtraDouble(KEY_INTERVAL, -1.0d);
                if (interval > 0) {
                    // Example: a query_interval of 30 posts the next beat after 30000 ms.
                    SceneUtils.sMainHandler.postDelayed(this.heartRunnable, (long) (interval * 1000));
                } else {
                    // A missing or non-positive interval stops the loop.
                    SceneUtils.sMainHandler.removeCallbacks(this.heartRunnable);
                }
            }
        } else if (CMD_CLOUD_INFO_TRANSMIT.equals(req.getInst()) && FUNC_NOTIFY_RECEIVE_COUPON.equals(req.getCommString(KEY_FUNC_NAME))) {
            SceneReporter.reportCallback(SCENE_NAME, "notifyReceiveCoupon", MapUtil.of("code", code, "message", message));
        } else if (CMD_CLOUD_INFO_TRANSMIT.equals(req.getInst()) && FUNC_QUERY_ONLINE.equals(req.getCommString(KEY_FUNC_NAME))) {
            final int times = ack.getReq().getExtraInt(EXTRA_QUERY_HOST_ONLINE_TIMES, 5);
            boolean isOnline = false;
            // Only the NOT_ONLINE code counts as offline; every other code, including the -1
            // default, counts as online.
            if (Result.NOT_ONLINE.code == ((int) ack.getExtraDouble("code", -1.0d))) {
                int maxTimes = ack.getReq().getExtraInt(EXTRA_DETECT_MAX_TIMES, MAX_QUERY_HOST_ONLINE_TIMES);
                int gap = ack.getReq().getExtraInt(EXTRA_DETECT_GAP, 1000);
                // Host not online yet: resend the query until the detect limit is reached
                if (times < maxTimes) {
                    // With max 5, the first query (times 0) and five resends (times 1 to 5) are
                    // sent; the ack for times 5 fails the check and the callback gets false.
                    SceneUtils.sMainHandler.postDelayed(() -> {
                        // The same request object is resent, so its seq still matches the entry
                        // that queryHostOnline stored.
                        ack.getReq().putExtra(SceneCommon.EXTRA_QUERY_HOST_ONLINE_TIMES, times + 1);
                        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, ack.getReq());
                    }, (long) gap);
                    return;
                }
            } else {
                isOnline = true;
            }
            // The callback is removed as it is read; a seq with no entry yields null and nothing
            // is called.
            CallBack<Boolean> cb = (CallBack) ZeusTransformUtils.preCheckCast(this.callBackMap.remove(ack.getReq().getSeq()), CallBack.class, "jaldalix.plugin.cloudgame");
            if (cb != null) {
                cb.onResult(Boolean.valueOf(isOnline));
            }
        }
    }

    public String getSceneName() {
        return SCENE_NAME;
    }

    /**
     * Sends the client versions, platform and app id from the config, which must be an
     * SdkConfigImpl.
     */
    private void reportSdkVersion(SdkConfig config) {
        SdkConfigImpl impl = (SdkConfigImpl) ZeusTransformUtils.preCheckCast(config, SdkConfigImpl.class, "jaldalix.plugin.cloudgame");
        LogUtils.d(SCENE_NAME, "reportSdkVersion");
        WsChannelCmd cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_VERSION_REPORT);
        cmd.putComm(impl.getCommonParams());
        cmd.putExtra("x_play_sdk_version", impl.getClientXplayVersion());
        cmd.putExtra("app_version", impl.getClientAppVersion());
        String appId = impl.getClientAppId();
        if (appId != null) {
            try {
                // A numeric app id such as "1234" is sent as the number 1234, any other text as
                // the string; a null id is left out.
                cmd.putExtra("app_id", Integer.valueOf(Integer.parseInt(appId)));
            } catch (NumberFormatException e) {
                cmd.putExtra("app_id", appId);
            }
        }
        cmd.putExtra("plugin_version", impl.getClientPluginVersion());
        cmd.putExtra("device_platform", impl.getClientDevicePlatform());
        cmd.putExtra("game_sdk_version", ByteCloudGameSdk.inst().getSdkVersionName());
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
    }

    /**
     * Needs a config with a non-empty token; without one the callback is answered at once,
     * otherwise the answer comes later from handleAck.
     */
    public void getGameExtra(CallBack<JSONObject> callBack) {
        CallBack<JSONObject> wrappedCallBack = (CallBack) ZeusTransformUtils.wrapperContextForParams(callBack, CallBack.class, "jaldalix.plugin.cloudgame");
        SdkConfig sdkConfig = ByteCloudGameSdk.inst().getSdkConfig();
        if (sdkConfig == null || TextUtils.isEmpty(sdkConfig.getToken())) {
            LogUtils.e(SCENE_NAME, "getExtra: not init sdk");
            // Passing null extras makes the callback receive an empty JSONObject.
            callOnGetExtraResult(wrappedCallBack, -1, "not init sdk", null);
            return;
        }
        this.mGetExtraCallBack = wrappedCallBack;
        WsChannelCmd cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_GET_GAME_EXTRA);
        cmd.putComm(SceneUtils.getCommonParams(sdkConfig));
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
    }

    /**
     * Clears any pending beat first, so at most one beat is scheduled; the next one is scheduled
     * only by the heartbeat ack.
     */
    public void startHeartBeat() {
        SceneUtils.sMainHandler.removeCallbacks(this.heartRunnable);
        SdkConfig config = ByteCloudGameSdk.inst().getSdkConfig();
        WsChannelCmd cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_USER_HEARTBEAT);
        cmd.putComm(SceneUtils.getCommonParams(config));
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
    }

    /**
     * The callback receives only the extras map as JSON, or an empty object when the map is null;
     * a null callback is only logged.
     */
    private void callOnGetExtraResult(CallBack<JSONObject> callBack, int code, String message, Map<String, Object> extra) {
        callBack = (CallBack) ZeusTransformUtils.wrapperContextForParams(callBack, CallBack.class, "jaldalix.plugin.cloudgame");
        extra = (Map) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.cloudgame");
        JsonUtil.make().put("code", code).put("message", message).putAll((Map) extra).build();
        if (callBack != null) {
            callBack.onResult(extra == null ? new JSONObject() : new JSONObject(extra));
        } else {
            LogUtils.w(SCENE_NAME, "callOnGetExtraResult: callBack is null");
        }
    }

    /**
     * Fire-and-forget: the seq is reported here, and the ack is reported later from handleAck.
     */
    public void notifyReceiveCoupon() {
        WsChannelCmd cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_INFO_TRANSMIT);
        cmd.putComm(SceneUtils.getCommonParams(ByteCloudGameSdk.inst().getSdkConfig()));
        cmd.putComm(KEY_FUNC_NAME, FUNC_NOTIFY_RECEIVE_COUPON);
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
        SceneReporter.reportCall(SCENE_NAME, "notifyReceiveCoupon", MapUtil.of("seq", cmd.getSeq()));
    }

    /**
     * Answers true or false through the callback once the host reports online or the retry limit
     * is used up.
     */
    public void queryHostOnline(CallBack<Boolean> callBack) {
        callBack = (CallBack) ZeusTransformUtils.wrapperContextForParams(callBack, CallBack.class, "jaldalix.plugin.cloudgame");
        WsChannelCmd cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_INFO_TRANSMIT);
        SdkConfig sdkConfig = ByteCloudGameSdk.inst().getSdkConfig();
        // Without a config nothing is sent, and the host counts as not online.
        if (sdkConfig == null) {
            callBack.onResult(Boolean.FALSE);
            return;
        }
        cmd.putComm(SceneUtils.getCommonParams(sdkConfig));
        cmd.putComm(KEY_FUNC_NAME, FUNC_QUERY_ONLINE);
        // The retry count starts at 0; the gap and limit come from the config so that handleAck
        // can read them back from the request.
        cmd.putExtra(EXTRA_QUERY_HOST_ONLINE_TIMES, 0);
        cmd.putExtra(EXTRA_DETECT_GAP, Integer.valueOf(sdkConfig.getNetworkDetectGap()));
        cmd.putExtra(EXTRA_DETECT_MAX_TIMES, Integer.valueOf(sdkConfig.getNetworkDetectTimes()));
        // The callback is stored before sending so it already exists in the map when the ack
        // arrives.
        this.callBackMap.put(cmd.getSeq(), callBack);
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
    }

    public void setSceneListener(Listener listener) {
        listener = (Listener) ZeusTransformUtils.wrapperContextForParams(listener, Listener.class, "jaldalix.plugin.cloudgame");
    }
}
