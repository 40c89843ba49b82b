/*
 * Contract for a websocket channel proxy: connect, send messages, report send results and release.
 */
package com.bytedance.cloudplay.gamesdk.api.wschannelproxy;

import android.content.Context;

public interface IWsChannelProxy {
    boolean isConnected();

    void connect(Context context, GameSDKConnectInfo connectInfo, OnMessageReceiveListener listener);

    void sendMsg(WsProxyChannelMsg msg);

    void release();

    void setMsgSendListener(MsgSendListener listener);
}
