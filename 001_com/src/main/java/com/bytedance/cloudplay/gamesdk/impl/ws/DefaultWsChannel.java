/*
 * Adapts an underlying WsChannel to the IWsChannelProxy interface. connect builds a ChannelInfo
 * from the GameSDKConnectInfo, drops any earlier channel and creates a new one. That channel's
 * connect events and incoming messages are converted to the proxy types and passed to the given
 * listener. sendMsg converts in the other direction and reports each outcome through one internal
 * send listener, which forwards to whatever MsgSendListener is set at that moment. mWsChannel is
 * the shared state: it is null before connect and after release, and in that state sends do
 * nothing and isConnected reports false.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import android.content.Context;

import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.ConnectionState;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.GameSDKConnectInfo;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.IWsChannelProxy;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.MsgSendListener;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.OnMessageReceiveListener;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.WsProxyChannelMsg;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.ChannelInfo;
import jaldalix.optional.cloudgame.ConnectEvent;
import jaldalix.optional.cloudgame.InternalMsgSendListener;
import jaldalix.optional.cloudgame.WsChannel;
import jaldalix.optional.cloudgame.WsChannelEventListener;
import jaldalix.optional.cloudgame.WsChannelFactory;
import jaldalix.optional.cloudgame.WsMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultWsChannel implements IWsChannelProxy {

    private static final String TAG = "DefaultWsChannel";

    private Context appContext;
    /**
     * Replaced on each connect and set to null by release. Every other method checks it for null
     * first.
     */
    private WsChannel mWsChannel;
    /**
     * Read only when a send result arrives, so it may be set before or after connect.
     */
    private MsgSendListener mMsgSendListener;
    private ChannelInfo mInfo;

    @Override
    public boolean isConnected() {
        return mWsChannel != null
                && mWsChannel.isConnected();
    }

    @Override
    public void connect(Context context, GameSDKConnectInfo connectInfo, OnMessageReceiveListener messageReceiveListener) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        OnMessageReceiveListener wrapListener = (OnMessageReceiveListener) ZeusTransformUtils.wrapperContextForParams(messageReceiveListener, OnMessageReceiveListener.class, "jaldalix.plugin.cloudgame");
        LogUtils.i(TAG, "connect");
        // Built before release(), so a null connectInfo throws here and leaves the existing
        // channel in place.
        mInfo = ChannelInfo.Builder.create(connectInfo.wsChannelId).setFpid(connectInfo.fpid).setAid(connectInfo.aid).setAppKey(connectInfo.appKey)
                .setAppVersion(connectInfo.appVersion).setDeviceId(connectInfo.deviceId).setInstallId(connectInfo.installId).setWsChannelUrl(connectInfo.wsChannelUrl)
                .setExtra(connectInfo.extra).setHeaders(connectInfo.headers).build();

        appContext = (Context) ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.cloudgame");
        // Destroys the previous channel, if any, so mWsChannel only ever holds the newest one.
        release();
        // The anonymous listener captures wrapListener, so each channel reports to the listener
        // passed to its own connect call.
        mWsChannel = WsChannelFactory.createChannel(appContext, mInfo, new WsChannelEventListener() {

            @Override
            public void onReceiveConnectEvent(ConnectEvent event, JSONObject extra) {
                wrapListener.onReceiveConnectEvent(convertConnectionState(event),extra);
            }

            @Override
            public void onReceiveMsg(WsMessage msg) {
                wrapListener.onReceiveMsg(convertWsChannelMsgToWsProxyChannelMsg(msg));
            }
        });
    }

    /**
     * Maps each ConnectEvent state to the ConnectionState of the same name. Any state not listed
     * falls through to CONNECTION_UNKNOWN.
     */
    final ConnectionState convertConnectionState(ConnectEvent connectEvent) {
        switch (connectEvent.state) {
            case CONNECTED:
                return ConnectionState.CONNECTED;
            case CONNECTING:
                return ConnectionState.CONNECTING;
            case CONNECT_CLOSED:
                return ConnectionState.CONNECT_CLOSED;
            case CONNECT_FAILED:
                return ConnectionState.CONNECT_FAILED;
            case CONNECTION_UNKNOWN:
                return ConnectionState.CONNECTION_UNKNOWN;
        }
        return ConnectionState.CONNECTION_UNKNOWN;
    }

    /**
     * Copies the scalar fields one to one. Headers arrive as a list of Header objects and are
     * folded into a map, so when two headers share a key the later one wins. With no header list,
     * setMsgHeaders is not called.
     */
    final WsProxyChannelMsg convertWsChannelMsgToWsProxyChannelMsg(WsMessage msg) {

        WsProxyChannelMsg.Builder builder = WsProxyChannelMsg.Builder.create(msg.getChannelId())
                .setLogId(msg.getLogId())
                .setService(msg.getService())
                .setMethod(msg.getMethod())
                .setPayload(msg.getPayload())
                .setPayloadType(msg.getPayloadType())
                .setPayloadEncoding(msg.getPayloadEncoding())
                .setSeqId(msg.getSeqId())
                .setReplyComponentName(msg.getReplyComponentName());

        if (msg.getMsgHeaders() != null) {
            Map<String, String> msgHeaders = new HashMap<>();

            for (Object oHeader : msg.getMsgHeaders()) {
                WsMessage.Header header = (WsMessage.Header) ZeusTransformUtils.preCheckCast(oHeader, WsMessage.Header.class, "jaldalix.plugin.cloudgame");
                msgHeaders.put(header.getKey(), header.getValue());
            }
            builder.setMsgHeaders(msgHeaders);
        }

        return builder.build();
    }

    /**
     * The reverse of the conversion above: each map entry becomes one addMsgHeader call. The proxy
     * field replayToComponentName feeds setReplyComponentName.
     */
    private WsMessage convertWsProxyChannelMsgToWsChannelMsg(WsProxyChannelMsg msg) {
        WsMessage.Builder msgBuilder = WsMessage.Builder.create(msg.channelId)
                .setLogId(msg.logId)
                .setService(msg.service)
                .setMethod(msg.method)
                .setPayload(msg.payload)
                .setPayloadType(msg.payloadType)
                .setPayloadEncoding(msg.payloadEncoding)
                .setSeqId(msg.seqId)
                .setReplyComponentName(msg.replayToComponentName);

        if (msg.msgHeaders != null) {
            Set<Map.Entry<String, String>> headersEntrySet = msg.msgHeaders.entrySet();
            for (Object oHeader : headersEntrySet) {
                Map.Entry<String, String> header = (Map.Entry<String, String>) ZeusTransformUtils.preCheckCast(oHeader, Map.Entry.class, "jaldalix.plugin.cloudgame");
                msgBuilder.addMsgHeader((String) ZeusTransformUtils.preCheckCast(header.getKey(), String.class, "jaldalix.plugin.cloudgame"), (String) ZeusTransformUtils.preCheckCast(header.getValue(), String.class, "jaldalix.plugin.cloudgame"));
            }

        }
        return msgBuilder.build();
    }

    /**
     * When no channel exists, this only logs, so repeated calls do nothing further.
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "release");
        if (mWsChannel != null) {
            if (mWsChannel.isConnected()) {
                LogUtils.i(TAG, "Ws Channel is connected, and is about to disconnect.");
            }
            mWsChannel.destroy();
            mWsChannel = null;
        }
    }

    /**
     * One listener instance serves every send. It converts the returned WsMessage back to the
     * proxy type before forwarding it, and drops the result when no MsgSendListener is set.
     */
    private final InternalMsgSendListener mInternalMsgSendListener = new InternalMsgSendListener() {
        @Override
        public void onSendResult(WsMessage wsMessage, boolean result) {
            LogUtils.i(TAG, "onSendResult");
            if (mMsgSendListener != null) {
                mMsgSendListener.onSendResult(convertWsChannelMsgToWsProxyChannelMsg(wsMessage), result);
            }
        }
    };

    @Override
    public void setMsgSendListener(MsgSendListener messageSendListener) {
        messageSendListener = (MsgSendListener) ZeusTransformUtils.wrapperContextForParams(messageSendListener, MsgSendListener.class, "jaldalix.plugin.cloudgame");
        LogUtils.i(TAG, "setMsgSendListener");
        mMsgSendListener = messageSendListener;
    }

    @Override
    public void sendMsg(WsProxyChannelMsg msg) {
        LogUtils.i(TAG, mWsChannel + " sendMsg, msg :" + msg);
        if (mWsChannel != null) {
            mWsChannel.sendMessage(convertWsProxyChannelMsgToWsChannelMsg(msg), mInternalMsgSendListener);
        }
    }
}
