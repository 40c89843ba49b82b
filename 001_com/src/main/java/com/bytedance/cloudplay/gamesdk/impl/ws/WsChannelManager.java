/*
 * Owns the SDK's single command channel. connect picks the host's IWsChannelProxy or a
 * DefaultWsChannel, and from then on the channel field marks the live connection; callbacks from
 * any other proxy are dropped. sendMsg files each command in pending under its seq before sending.
 * onReceive parses incoming JSON, pairs acks with those requests and hands acks and commands to
 * listeners whose events and instructions match, then acks each command itself unless a listener
 * replies on its own. release drops the connection and pending requests, and destroy also drops
 * the listeners.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import android.content.Context;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.GameSDKConnectInfo;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.IWsChannelProxy;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.OnMessageReceiveListener;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.WsProxyChannelMsg;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.bytedance.common.wschannel.event.ConnectionState;

import jaldalix.optional.cloudgame.PlainGsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The open-platform command channel: sends commands through the host's proxy (or DefaultWsChannel),
 * pairs each ack with its request by seq, routes messages to the listeners by event and inst, and
 * acks received commands unless a listener replies by itself.
 */
public class WsChannelManager {
    private static final String TAG = "WsChannelManager";
    /**
     * Used both in the connect info and in every outgoing message.
     */
    private static final int CHANNEL_ID = 1;
    private static volatile WsChannelManager sInstance;
    /**
     * Shared by all connects and read when connect builds its info, so a change takes effect from
     * the next connect.
     */
    private static volatile List<String> sWsChannelUrls = new ArrayList<>();

    private final List<WsChannelListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Outgoing commands waiting for an ack, keyed by their own seq; cleared on release.
     */
    private final Map<String, WsChannelCmd> pending = new ConcurrentHashMap<>();
    /**
     * Transport sequence for each outgoing message, separate from the command seq used to pair
     * acks; the first message gets 1.
     */
    private final AtomicLong seqId = new AtomicLong();
    private volatile IWsChannelProxy channel;
    /**
     * The last state reported by the live proxy. It starts unknown and is passed to listeners as
     * the previous state on each change.
     */
    private volatile ConnectionState state = ConnectionState.CONNECTION_UNKNOWN;
    private Context context;
    private String deviceId;
    private String installId;
    private String ppeEnv;

    public static WsChannelManager inst() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the lock keeps two threads from each creating one.
        if (sInstance == null) {
            synchronized (WsChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new WsChannelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The frontier addresses, a setting the host fills.
     */
    public static void setWsChannelUrls(List<String> urls) {
        // Copied, so later changes to the caller's list do not reach the channel.
        sWsChannelUrls = new ArrayList<>(urls);
    }

    public void initCloud(Context context, String deviceId, String installId) {
        this.context = context;
        this.deviceId = deviceId;
        this.installId = installId;
    }

    public void setPpe(boolean enable, String env) {
        // Turning PPE off clears the env, so connect then adds no PPE headers.
        ppeEnv = enable ? env : null;
    }

    public void registerWsChannelListener(WsChannelListener listener) {
        // A listener equal to one already registered is skipped, so it is still called once per
        // message.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isConnected() {
        IWsChannelProxy proxy = channel;
        return proxy != null && proxy.isConnected();
    }

    public void connect() {
        IWsChannelProxy proxy = ByteCloudGameSdk.getWsChannelProxy() != null
                ? ByteCloudGameSdk.getWsChannelProxy() : new DefaultWsChannel();
        // Set before proxy.connect so that the callbacks' channel == proxy checks already pass for
        // events the proxy reports during connect.
        channel = proxy;
        Map<String, String> headers = new HashMap<>();
        if (ppeEnv != null) {
            headers.put("x-tt-env", ppeEnv);
            headers.put("x-use-ppe", "1");
        }
        SdkConfig config = ByteCloudGameSdk.inst().getSdkConfig();
        // A missing or non-integer app id gives aid 0. The frontier service id comes from
        // getServiceId with the Open router.
        GameSDKConnectInfo info = GameSDKConnectInfo.Builder.create(CHANNEL_ID)
                .setAid(parseInt(config == null ? null : config.getAppId()))
                .setFPID(getServiceId(WsChannelRouter.Open))
                .setAppVersion(ByteCloudGameSdk.inst().getSdkVersionCode())
                .setDeviceId(deviceId)
                .setInstallId(installId)
                .urls(sWsChannelUrls)
                .headers(headers)
                .builder();
        LogUtils.i(TAG, "connect " + sWsChannelUrls);
        // What a proxy reports while its connect still runs (the default channel opens at once)
        // waits for it: the commands listeners send on CONNECTED need the proxy's channel made.
        synchronized (this) {
            proxy.connect(context, info, new OnMessageReceiveListener() {
                @Override
                public void onReceiveMsg(WsProxyChannelMsg msg) {
                    synchronized (WsChannelManager.this) {
                        if (channel == proxy) {
                            // The payload is decoded as UTF-8, the same charset send uses to
                            // encode.
                            onReceive(new String(msg.payload, StandardCharsets.UTF_8));
                        }
                    }
                }

                @Override
                public void onReceiveConnectEvent(com.bytedance.cloudplay.gamesdk.api.wschannelproxy.ConnectionState newState,
                                                  org.json.JSONObject errorInfo) {
                    synchronized (WsChannelManager.this) {
                        // A released connection's late events are not this channel's.
                        if (channel != proxy) {
                            return;
                        }
                        ConnectionState previous = state;
                        // The proxy's state is mapped by constant name, so both ConnectionState
                        // enums must keep the same names; valueOf throws for a name the other enum
                        // lacks.
                        state = ConnectionState.valueOf(newState.name());
                        // No error info gives code 0, and optInt also gives 0 when the JSON has no
                        // code.
                        int code = errorInfo == null ? 0 : errorInfo.optInt("code");
                        for (WsChannelListener listener : listeners) {
                            listener.onWsChannelStateChange(state, code, previous);
                        }
                    }
                }
            });
        }
    }

    public void release() {
        IWsChannelProxy proxy = channel;
        // Cleared first: once channel no longer equals the old proxy, that proxy's late callbacks
        // are dropped and send stops using it.
        channel = null;
        if (proxy != null) {
            proxy.release();
        }
        // Acks that later arrive for cleared requests are logged as having no request and reach no
        // listener.
        pending.clear();
    }

    /**
     * Releases the connection and forgets the listeners: the SDK is torn down.
     */
    public void destroy() {
        release();
        listeners.clear();
    }

    public void sendMsg(WsChannelRouter router, WsChannelCmd cmd) {
        // Filed before sending so an ack that comes back at once still finds its request.
        pending.put(cmd.getSeq(), cmd);
        send(router, cmd.toJson());
    }

    private void send(WsChannelRouter router, String json) {
        IWsChannelProxy proxy = channel;
        if (proxy == null) {
            LogUtils.w(TAG, "not connected, drop " + json);
            return;
        }
        proxy.sendMsg(WsProxyChannelMsg.Builder.create(CHANNEL_ID)
                .setService(getServiceId(router))
                .setMethod(router.getMethodId())
                .setSeqId(seqId.incrementAndGet())
                .setPayloadType("json")
                .setPayloadEncoding("utf-8")
                .setPayload(json.getBytes(StandardCharsets.UTF_8))
                .build());
    }

    /**
     * The open info's frontier service id when it names one, else the router's id for the
     * environment: bit 0 BOE, bit 1 sandbox, bit 2 outside the cloud.
     */
    private int getServiceId(WsChannelRouter router) {
        SdkConfig config = ByteCloudGameSdk.inst().getSdkConfig();
        if (config != null && config.getFrontierServiceId() > 0) {
            return config.getFrontierServiceId();
        }
        // Example: BOE off, sandbox on, running outside the cloud gives env = 0 + 2 = 2, and
        // adding 4 calls router.getServiceId(6). With no config env is 0, so inside the cloud that
        // becomes getServiceId(0).
        int env = config == null ? 0 : (config.isBoe() ? 1 : 0) + (config.isSandBox() ? 2 : 0);
        return router.getServiceId(env + (ByteCloudGameSdk.inst().isRunningCloud() ? 0 : 4));
    }

    private void onReceive(String json) {
        // Parsed once as a plain command to learn the instruction; an ack is parsed again below as
        // Ack from the same JSON. Input that yields null is dropped.
        WsChannelCmd cmd = PlainGsonUtil.fromJson(json, WsChannelCmd.class);
        if (cmd == null) {
            return;
        }
        // The instruction only: a message can carry a ticket or a token.
        LogUtils.d(TAG, "receive " + cmd.getInst() + " " + cmd.getSeq());
        if (Ack.WS_ACK.equals(cmd.getInst())) {
            Ack ack = PlainGsonUtil.fromJson(json, Ack.class);
            // Pairing uses the command seq. Because the entry is removed, a repeated ack for the
            // same seq finds nothing the second time.
            WsChannelCmd req = pending.remove(ack.getSeq());
            if (req == null) {
                LogUtils.w(TAG, "ack without request: " + json);
                return;
            }
            ack.setReq(req);
            // An ack without its own event is routed by its request's event.
            String event = ack.getEvent() != null ? ack.getEvent() : req.getEvent();
            for (WsChannelListener listener : listeners) {
                // Listeners are matched on the request's instruction, because the ack's own
                // instruction is the ack marker.
                if (listener.listenEvents().contains(event) && listener.wantReceiveInst(req.getInst())) {
                    listener.onMessageReceiveAck(ack);
                }
            }
            return;
        }
        // Each matching listener is asked replyAckBySelf before onMessageReceiveCmd. A true from
        // any one of them stops the automatic ack.
        boolean replied = false;
        for (WsChannelListener listener : listeners) {
            if (listener.listenEvents().contains(cmd.getEvent()) && listener.wantReceiveInst(cmd.getInst())) {
                replied |= listener.replyAckBySelf(cmd);
                listener.onMessageReceiveCmd(cmd);
            }
        }
        if (!replied) {
            // Also sent when no listener matched, so every command gets an ack. It goes back on
            // the router named by the command's event.
            send(routerOf(cmd.getEvent()), cmd.genAck().toJson());
        }
    }

    private static WsChannelRouter routerOf(String event) {
        for (WsChannelRouter router : WsChannelRouter.values()) {
            if (router.name.equals(event)) {
                return router;
            }
        }
        // An unknown or null event falls back to Open, since equals(null) is false for every
        // router name.
        return WsChannelRouter.Open;
    }

    private static int parseInt(String value) {
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing value gives
            // 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
