// Stand-in for the frontier websocket library's send-result listener (renamed copy).
package jaldalix.optional.cloudgame;

public interface InternalMsgSendListener {
    void onSendResult(WsMessage message, boolean success);
}
