/*
 * Enumerates the websocket channel states that a host proxy reports, CONNECTION_UNKNOWN among
 * them.
 */
package com.bytedance.cloudplay.gamesdk.api.wschannelproxy;

/**
 * Connection state of the websocket channel, as a host proxy reports it.
 */
public enum ConnectionState {
    CONNECTED,
    CONNECTING,
    CONNECT_CLOSED,
    CONNECT_FAILED,
    CONNECTION_UNKNOWN
}
