/*
 * Base for scenes that talk over the Open router of the shared channel manager. Each instance
 * registers itself with the manager when it is constructed, subscribes only to Open events and
 * declares its insts. The manager then delivers the commands and acks whose inst is in that list,
 * and it replies to received commands itself. Subclasses override the empty receive hooks, build
 * outgoing commands with newCmd, send them with send, and map the client's codes to a Result with
 * resultOf.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelListener;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelRouter;
import com.bytedance.common.wschannel.event.ConnectionState;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A scene on the open-platform channel: it receives the commands, and the acks of the requests,
 * whose inst it names, and lets the manager ack received commands.
 */
public abstract class ChannelScene<L extends Scene.Listener> implements Scene<L>, WsChannelListener {
    private final List<String> insts;

    protected ChannelScene(String... insts) {
        this.insts = Arrays.asList(insts);
        // Registering here puts every scene on the channel as soon as it is made, with no separate
        // start call.
        WsChannelManager.inst().registerWsChannelListener(this);
    }

    @Override
    public List<String> listenEvents() {
        return Collections.singletonList(WsChannelRouter.Open.name);
    }

    @Override
    public boolean wantReceiveInst(String inst) {
        // This is an exact match against the constructor's insts. Every HostFunctionScene subclass
        // lists cloud_info_transmit, so each one also receives the others' acks and has to filter
        // them.
        return insts.contains(inst);
    }

    @Override
    public boolean replyAckBySelf(WsChannelCmd cmd) {
        // Returning false leaves every reply ack for a received command to the manager.
        return false;
    }

    /**
     * No-op by default, so a scene that only sends requests ignores commands.
     */
    @Override
    public void onMessageReceiveCmd(WsChannelCmd cmd) {
    }

    @Override
    public void onMessageReceiveAck(Ack ack) {
    }

    /**
     * Channel state changes are ignored unless a subclass overrides this.
     */
    @Override
    public void onWsChannelStateChange(ConnectionState state, int code, ConnectionState previous) {
    }

    /**
     * A command carrying the common params, or null before the SDK has a config.
     */
    protected WsChannelCmd newCmd(String inst) {
        // Read through the public API, which gives null until initEnv has set a config.
        SdkConfig config = ByteCloudGameSdk.inst().getSdkConfig();
        if (config == null) {
            return null;
        }
        // Every command is routed to the Open router with the given inst and carries the common
        // params built from the current config.
        return WsChannelCmd.create(WsChannelRouter.Open.name, inst).putComm(SceneUtils.getCommonParams(config));
    }

    protected void send(WsChannelCmd cmd) {
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
    }

    /**
     * The channel's code 0 is SUCCESS; the client's generic fail and cancel codes become the
     * given scene-specific ones.
     */
    protected static Result resultOf(int code, String message, Result fail, Result cancel) {
        // Returns the shared SUCCESS constant rather than a new Result.
        if (code == Result.SUCCESS.code) {
            return Result.SUCCESS;
        }
        // For example, with fail null, code FAIL.code and message "m" fall through to
        // Result.create(FAIL.code, "m"). Every caller shown here passes null for both fail and
        // cancel.
        if (code == Result.FAIL.code && fail != null) {
            return fail;
        }
        if (code == Result.CANCEL.code && cancel != null) {
            return cancel;
        }
        return Result.create(code, message);
    }
}
