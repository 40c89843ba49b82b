/*
 * Runs the real-name check over the command channel. checkRealName sends cloud_info_transmit
 * tagged with func_name check_real_name, and the channel manager matches the ack back to that
 * request to give the result. A cloud_auth_result command received earlier is kept as tokenExtras
 * and merged under the ack's extras, so the listener sees both in one map. Every matching ack
 * rewrites the static adult flag.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name check after a token: asks the host whether the player is real-name verified and
 * an adult. The verify result carries the extras of the last cloud auth result (is_auto_login,
 * is_first_login) together with the host's answer.
 */
public class RealNameVerifyScene extends ChannelScene<RealNameVerifyScene.VerifyListener> {
    public static final String SCENE_NAME = "RealNameVerifyScene";
    private static final String CMD_CLOUD_AUTH_RESULT = "cloud_auth_result";
    private static final String CMD_CLOUD_INFO_TRANSMIT = "cloud_info_transmit";
    private static final String KEY_FUNC_NAME = "func_name";
    private static final String FUNC_CHECK_REAL_NAME = "check_real_name";

    /**
     * Whether the last checked player is an adult; minors' payments are marked.
     */
    public static boolean adult;

    private VerifyListener listener;
    /**
     * Replaced, not merged, on each cloud_auth_result. It starts empty, so a check made before any
     * auth result still has a map to copy.
     */
    private Map<String, Object> tokenExtras = new HashMap<>();

    public interface VerifyListener extends Scene.Listener {
        void onVerifyResult(Result result, Map<String, ?> info);
    }

    public RealNameVerifyScene() {
        super(CMD_CLOUD_AUTH_RESULT, CMD_CLOUD_INFO_TRANSMIT);
    }

    public void checkRealName() {
        WsChannelCmd cmd = newCmd(CMD_CLOUD_INFO_TRANSMIT);
        if (cmd == null) {
            // When newCmd gives null, nothing is sent and the listener hears NOT_INIT_SDK at once
            // with an empty map.
            callback(Result.NOT_INIT_SDK, new HashMap<>());
            return;
        }
        send(cmd.putComm(KEY_FUNC_NAME, FUNC_CHECK_REAL_NAME));
    }

    @Override
    public void onMessageReceiveCmd(WsChannelCmd cmd) {
        // cloud_info_transmit commands also reach this scene and are ignored. Only the auth result
        // is kept, copied into a map this scene owns.
        if (CMD_CLOUD_AUTH_RESULT.equals(cmd.getInst())) {
            tokenExtras = new HashMap<>(cmd.getExtraObj());
        }
    }

    @Override
    public void onMessageReceiveAck(Ack ack) {
        // Acks for other cloud_info_transmit functions reach this scene too, so the request's
        // func_name picks out the check.
        if (!FUNC_CHECK_REAL_NAME.equals(ack.getReq().getCommString(KEY_FUNC_NAME))) {
            return;
        }
        int code = (int) ack.getExtraDouble("code", -1.0d);
        // This is set before the code is looked at, so a failed check still overwrites adult.
        adult = ack.getExtraBoolean("adult");
        Map<String, Object> info = new HashMap<>(tokenExtras);
        // Ack extras win on a shared key. For example, tokenExtras {is_auto_login: true} plus ack
        // extras {adult: false, code: 0} gives all three keys, and an ack that also carried
        // is_auto_login would replace the token's value.
        info.putAll(ack.getExtraObj());
        callback(resultOf(code, ack.getExtraString("message"), null, null), info);
    }

    private void callback(Result result, Map<String, ?> info) {
        LogUtils.i(SCENE_NAME, "onVerifyResult: " + result + ", adult: " + adult);
        if (listener != null) {
            listener.onVerifyResult(result, info);
        }
    }

    @Override
    public void setSceneListener(VerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public String getSceneName() {
        return SCENE_NAME;
    }
}
