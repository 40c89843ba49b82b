/*
 * Interface for a message consumer. Two selector methods filter by event list and by instruction,
 * replyAckBySelf decides per command, and three callbacks deliver commands, acknowledgements and
 * state changes.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import com.bytedance.common.wschannel.event.ConnectionState;

import java.util.List;

public interface WsChannelListener {

    public List<String> listenEvents();

    public boolean wantReceiveInst(String inst);

    public boolean replyAckBySelf(WsChannelCmd gameCmd);

    /**
     * @param cmd command
     */
    public void onMessageReceiveCmd(WsChannelCmd cmd);


    /**
     * @param ack ack
     */
    public void onMessageReceiveAck(Ack ack);


    void onWsChannelStateChange(ConnectionState current, int code, ConnectionState previous);
}
