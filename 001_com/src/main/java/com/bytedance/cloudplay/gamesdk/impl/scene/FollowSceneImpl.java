/*
 * Sends follow-check and follow requests for a host user over the Open websocket route and turns
 * the replies into callbacks. Each instance registers itself with the channel manager on
 * construction. Acks go through handleChannelAck, while pushed commands and any response carried
 * inside an ack go through handleChannelCmd. A check's answer goes to the one stored check
 * callback, and follow outcomes go to the scene listener.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.FollowScene;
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

/**
 * Send:
 * 1. check Follow User
 * 2. Follow User
 * Callback:
 * 1. Check User Follow Result
 * 2. Follow User Result
 */
public class FollowSceneImpl implements FollowScene, WsChannelListener {
    private static final String TAG = "FollowScene";

    private static final String CMD_CLOUD_INFO_TRANSMIT = "cloud_info_transmit";
    private static final String CMD_CHECK_FOLLOW = "check_follow";
    private static final String CMD_CLOUD_FOLLOW = "cloud_follow";
    private static final String CMD_CLOUD_FOLLOW_RESULT = "cloud_follow_result";

    private static final String FOLLOW = "follow";

    /**
     * Receives follow outcomes from both failed cloud_follow acks and cloud_follow_result
     * commands; when null, those outcomes are only logged.
     */
    private FollowScene.SceneListener mSceneListener;
    /**
     * Holds one pending check callback; a later check replaces it before sending, and the next
     * check_follow ack invokes it and then clears it.
     */
    private Scene.CallBack<Boolean> checkFollowUserCallback;

    @Override
    public String getSceneName() {
        return SCENE_NAME;
    }

    public void setSceneListener(FollowScene.SceneListener sceneListener) {
        mSceneListener = (FollowScene.SceneListener) ZeusTransformUtils.wrapperContextForParams(sceneListener, FollowScene.SceneListener.class, "jaldalix.plugin.cloudgame");
    }

    public FollowSceneImpl() {
        // Registration in the constructor means every instance starts receiving Open-route
        // messages as soon as it exists.
        WsChannelManager.inst().registerWsChannelListener(this);
    }

    @Override
    public void checkFollowHostUser(Scene.CallBack<Boolean> callBack) {
        // A null host id means no user_id extra is sent.
        checkFollowHostUser(null, (Scene.CallBack<Boolean>) ZeusTransformUtils.wrapperContextForParams(callBack, Scene.CallBack.class, "jaldalix.plugin.cloudgame"));
    }

    @Override
    public void followHostUser() {
        followHostUser(null);
    }

    public void checkFollowHostUser(String hostUserId, Scene.CallBack<Boolean> callBack) {
        callBack = (Scene.CallBack<Boolean>) ZeusTransformUtils.wrapperContextForParams(callBack, Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        Scene.CallBack<Boolean> _callBack = callBack;
        SceneReporter.reportCall(getSceneName(), "checkFollowHostUser", MapUtil.of("userId", hostUserId));
        JsonUtil.make().put("user_id", hostUserId).build();
        SdkConfig sdkConfig = ByteCloudGameSdk.inst().getSdkConfig();
        // Returns early without invoking the callback if the SDK config is missing, so the caller
        // then gets no answer.
        if (sdkConfig == null) {
            LogUtils.e(TAG, "not init sdk");
            return;
        }
        WsChannelCmd wsChannelCmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CHECK_FOLLOW)
                .putComm(SceneUtils.getCommonParams(sdkConfig));
        // Only a non-empty id is added as user_id; null or "" sends the command without it.
        if (hostUserId != null && hostUserId.length() > 0) {
            wsChannelCmd.putExtra("user_id", hostUserId);
        }
        // Stored before sending so the callback is in place when the ack arrives.
        checkFollowUserCallback = _callBack;
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, wsChannelCmd);
    }

    /**
     * Sends cloud_follow without a callback; the outcome reaches mSceneListener through the ack or
     * a later cloud_follow_result.
     */
    public void followHostUser(String hostUserId) {
        SceneReporter.reportCall(getSceneName(), "followHostUser", MapUtil.of("userId", hostUserId));
        JsonUtil.make().put("user_id", hostUserId).build();
        SdkConfig sdkConfig = ByteCloudGameSdk.inst().getSdkConfig();
        if (sdkConfig == null) {
            LogUtils.e(TAG, "not init sdk");
            return;
        }
        WsChannelCmd wsChannelCmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_FOLLOW)
                .putComm(SceneUtils.getCommonParams(sdkConfig));
        if (hostUserId != null && hostUserId.length() > 0) {
            wsChannelCmd.putExtra("user_id", hostUserId);
        }
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, wsChannelCmd);
    }


    private void handleChannelAck(Ack ack) {

        LogUtils.i(TAG, "handleChannelAck:" + ack.toJson());
        WsChannelCmd wsChannelCmd = ack.getReq();

        // The request inside the ack identifies which send this ack answers.
        if (CMD_CHECK_FOLLOW.equals(wsChannelCmd.getInst())) {
            boolean isFollowed = ack.getExtraBoolean("is_followed");
            callCheckFollowUserResult(isFollowed);
            // Cleared after the call so a stray ack for an earlier check finds no callback and
            // only logs a warning.
            checkFollowUserCallback = null;
        } else if (CMD_CLOUD_FOLLOW.equals(wsChannelCmd.getInst())) {
            // A missing code defaults to -1, which counts as a failure; a code of 0 reports
            // nothing here, so the listener then hears only from a cloud_follow_result command.
            int code = (int) ack.getExtraDouble("code", -1);
            String message = ack.getExtraString("message");
            if (0 != code) {
                Result result = Result.create(code, message);
                callFollowUserResult(result, false);
            }
        }
    }

    private void callCheckFollowUserResult(boolean result) {
        JsonUtil.make()
                .put("is_follow", result)
                .build();
        if (checkFollowUserCallback != null) {
            checkFollowUserCallback.onResult(result);
        } else {
            LogUtils.w(TAG, "call checkFollowResult: SceneListener is null!");
        }
    }

    private void callFollowUserResult(Result result, boolean isFollow) {
        JsonUtil.make()
                .put("result", result.toString())
                .put("is_follow", isFollow)
                .build();
        if (mSceneListener != null) {
            // Reported only when a listener exists, so unheard outcomes are not recorded as
            // callbacks.
            SceneReporter.reportCallback(getSceneName(), "onFollowHostUserResult", MapUtil.of("result", result, "isFollow", isFollow));
            mSceneListener.onFollowHostUserResult(result, isFollow);
        } else {
            LogUtils.w(TAG, "call checkFollowResult: SceneListener is null!");
        }
    }

    private void handleChannelCmd(WsChannelCmd wsChannelCmd) {
        LogUtils.i(TAG, "handleChannelCmd:" + wsChannelCmd.toJson());
        if (CMD_CLOUD_FOLLOW_RESULT.equals(wsChannelCmd.getInst())) {
            int code = (int) wsChannelCmd.getExtraDouble("code", -1);
            String message = wsChannelCmd.getExtraString("message");
            boolean isFollow = wsChannelCmd.getExtraBoolean("is_followed");
            // is_followed decides the outcome: true gives Result.SUCCESS regardless of code, while
            // false with no code gives Result.create(-1, message).
            Result result = isFollow ? Result.SUCCESS : Result.create(code, message);
            callFollowUserResult(result, isFollow);
        }
    }

    @Override
    public List<String> listenEvents() {
        // Subscribes to the Open route only, the same route both sends use.
        return Collections.singletonList(WsChannelRouter.Open.name);
    }

    @Override
    public void onMessageReceiveCmd(WsChannelCmd wsChannelCmd) {
        handleChannelCmd(wsChannelCmd);
    }

    @Override
    public void onMessageReceiveAck(Ack ack) {
        handleChannelAck(ack);
        // An ack may carry a response command; routing it through handleChannelCmd lets a
        // cloud_follow_result inside an ack reach the listener like a pushed one.
        WsChannelCmd wsChannelCmd = ack.getResp();
        if (wsChannelCmd != null) {
            handleChannelCmd(wsChannelCmd);
        }
    }

    @Override
    public void onWsChannelStateChange(ConnectionState current, int code, ConnectionState previous) {

    }


    @Override
    public boolean wantReceiveInst(String inst) {
        return Arrays.asList(
                CMD_CLOUD_INFO_TRANSMIT,
                CMD_CHECK_FOLLOW,
                CMD_CLOUD_FOLLOW,
                CMD_CLOUD_FOLLOW_RESULT).contains(inst);
    }

    @Override
    public boolean replyAckBySelf(WsChannelCmd wsChannelCmd) {
        return false;
    }


}
