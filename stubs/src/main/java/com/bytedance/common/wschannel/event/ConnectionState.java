// Stand-in for the frontier websocket library's connection-state enum.
package com.bytedance.common.wschannel.event;

public enum ConnectionState {
    CONNECTED,
    CONNECTING,
    CONNECT_CLOSED,
    CONNECT_FAILED,
    CONNECTION_UNKNOWN
}
