// Stand-in for the frontier websocket library's channel event listener (renamed copy).
package jaldalix.optional.cloudgame;

import org.json.JSONObject;

public interface WsChannelEventListener {
    void onReceiveConnectEvent(ConnectEvent event, JSONObject extra);

    void onReceiveMsg(WsMessage message);
}
