/*
 * Sends download requests to the cloud over the Open WebSocket route and reports their outcome to
 * a scene listener. The constructor registers the instance with WsChannelManager, and
 * wantReceiveInst narrows incoming traffic to the two download instructions. push sends
 * cloud_download_app with the request serialized as JSON. A failing ack for that command becomes
 * an error result, while a local_received_download_app command becomes a success result. Each
 * result carries the DownloadRequest parsed back from its params.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.DownloadRequest;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.PushScene;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.bytedance.cloudplay.gamesdk.impl.utils.MapUtil;
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelListener;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelRouter;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.PlainGsonUtil;
import jaldalix.optional.cloudgame.SceneReporter;

import java.util.Collections;
import java.util.List;

public class PushSceneImpl  implements PushScene, WsChannelListener {
    private static final String INST_CLOUD_DOWNLOAD_APP = "cloud_download_app";
    private static final String INST_LOCAL_RECEIVED_DOWNLOAD_APP = "local_received_download_app";
    public static final String TAG = "PushScene";
    private SceneListener mListener;

    /**
     * Registration happens on construction, so every instance starts receiving channel events as
     * soon as it is created.
     */
    public PushSceneImpl() {
        WsChannelManager.inst().registerWsChannelListener(this);
    }

    @Override
    public String getSceneName() {
        return SCENE_NAME;
    }

    public void setSceneListener(SceneListener listener) {
        // Stored wrapped; until this is called, results are only logged by
        // callSendDownloadRequestResult.
        this.mListener = (SceneListener) ZeusTransformUtils.wrapperContextForParams(listener, SceneListener.class, "jaldalix.plugin.cloudgame");
    }

    @Override
    public List<String> listenEvents() {
        // Only the Open route is listened to, which is the same route push sends on.
        return Collections.singletonList(WsChannelRouter.Open.name);
    }

    @Override
    public void onMessageReceiveCmd(WsChannelCmd wsChannelCmd) {
        // 处理情况1：本地收到 local 指令，回调 SDK
        if (INST_LOCAL_RECEIVED_DOWNLOAD_APP.equals(wsChannelCmd.getInst())) {
            String params = wsChannelCmd.getExtraString("params");
            // A command without params is ignored, so no callback fires for it.
            if (params != null) {
                DownloadRequest request = (DownloadRequest) ZeusTransformUtils.preCheckCast(PlainGsonUtil.fromJson(params, DownloadRequest.class), DownloadRequest.class, "jaldalix.plugin.cloudgame");
                callSendDownloadRequestResult(Result.SUCCESS, request);
            }
        }
    }

    @Override
    public void onMessageReceiveAck(Ack ack) {
        // 处理情况2：收到 cloud 指令回包，返回码非 0 说明失败，回调 SDK
        if (INST_CLOUD_DOWNLOAD_APP.equals(ack.getReq().getInst())) {
            // The code is read as a double and truncated to int; a missing code defaults to -1 and
            // so counts as a failure.
            int errCode = (int) ack.getExtraDouble("code", -1);
            LogUtils.i(getSceneName(), ack.getReq().getInst() + ", ack:" + ack.toJson());
            // A zero code produces no callback; success is reported only when the local command
            // arrives.
            if (errCode != 0) {
                String message = ack.getExtraString("message");
                // The request is rebuilt from the params that push put on the original command,
                // which the ack carries via getReq; if they are missing, the listener gets a null
                // request.
                String params = ack.getReq().getExtraString("params");
                DownloadRequest request = null;
                if (params != null) {
                    request = (DownloadRequest) ZeusTransformUtils.preCheckCast(PlainGsonUtil.fromJson(params, DownloadRequest.class), DownloadRequest.class, "jaldalix.plugin.cloudgame");
                }
                callSendDownloadRequestResult(Result.create(errCode, message), request);
            }
        }
    }

    @Override
    public void onWsChannelStateChange(ConnectionState current, int code, ConnectionState previous) {
        LogUtils.d(TAG, "call onWsChannelStateChange:" + current +", " + previous);
    }

    @Override
    public boolean wantReceiveInst(String inst) {
        // Accepts only the two download instructions that the handlers above check for.
        return INST_LOCAL_RECEIVED_DOWNLOAD_APP.equals(inst) || INST_CLOUD_DOWNLOAD_APP.equals(inst);
    }

    @Override
    public void push(DownloadRequest request) {
        // The call is reported before the init check, so it is recorded even when the SDK is not
        // initialized.
        SceneReporter.reportCall(getSceneName(), "push", MapUtil.of("request", request));
        WsChannelCmd wsChannelCmd = WsChannelCmd.create(WsChannelRouter.Open.name, INST_CLOUD_DOWNLOAD_APP);
        SdkConfig sdkConfig = ByteCloudGameSdk.inst().getSdkConfig();
        if (sdkConfig == null) {
            // Returning here sends nothing and notifies no listener.
            LogUtils.e(TAG, "sdk not init");
            return;
        }
        wsChannelCmd.putComm(SceneUtils.getCommonParams(sdkConfig));
        // download_id is copied into its own field next to the full JSON params.
        wsChannelCmd.putExtra("download_id", request.getDownloadId());
        wsChannelCmd.putExtra("params", PlainGsonUtil.toJson(request));

        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, wsChannelCmd);
    }

    @Override
    public boolean replyAckBySelf(WsChannelCmd wsChannelCmd) {
        return false;
    }

    private void callSendDownloadRequestResult(Result result, DownloadRequest request) {
        LogUtils.i(SCENE_NAME, "onSendDownloadRequestResult:" + result + ", " + request);
        // Without a listener the result is logged and dropped, and no callback report is made.
        if (mListener != null) {
            SceneReporter.reportCallback(getSceneName(), "onSendDownloadRequestResult", MapUtil.of("result", result, "request", request));
            this.mListener.onSendDownloadRequestResult(result, request);
        } else {
            LogUtils.w(SCENE_NAME, "onSendDownloadRequestResult:  Scene Listener is null");
        }
    }
}
