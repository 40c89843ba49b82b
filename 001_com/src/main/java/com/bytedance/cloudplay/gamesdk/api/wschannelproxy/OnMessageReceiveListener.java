/*
 * Callback for incoming channel messages and for connection state changes with JSON error info.
 */
package com.bytedance.cloudplay.gamesdk.api.wschannelproxy;

import org.json.JSONObject;

public interface OnMessageReceiveListener {
    void onReceiveMsg(WsProxyChannelMsg msg);

    void onReceiveConnectEvent(ConnectionState state, JSONObject errorInfo);
}
