/*
 * Callback reporting whether a given message was sent successfully.
 */
package com.bytedance.cloudplay.gamesdk.api.wschannelproxy;

public interface MsgSendListener {
    void onSendResult(WsProxyChannelMsg proxyChannelMsg, boolean success);
}
