// Stand-in for the frontier websocket library's channel (renamed copy): one okhttp websocket to the first URL.
package jaldalix.optional.cloudgame;

import com.bytedance.common.wschannel.event.ConnectionState;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

public class WsChannel {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ChannelInfo info;
    private final WsChannelEventListener listener;
    private volatile WebSocket socket;
    private volatile boolean connected;

    WsChannel(ChannelInfo info, WsChannelEventListener listener) {
        this.info = info;
        this.listener = listener;
    }

    void open() {
        if (info.urls.isEmpty()) {
            event(ConnectionState.CONNECT_FAILED, "no url");
            return;
        }
        HttpUrl.Builder url = HttpUrl.get(info.urls.get(0).replaceFirst("^ws", "http")).newBuilder()
                .addQueryParameter("device_id", info.deviceId)
                .addQueryParameter("install_id", info.installId)
                .addQueryParameter("aid", String.valueOf(info.aid))
                .addQueryParameter("fpid", String.valueOf(info.fpid))
                .addQueryParameter("channel_id", String.valueOf(info.channelId));
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : info.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        event(ConnectionState.CONNECTING, null);
        socket = CLIENT.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
                event(ConnectionState.CONNECTED, null);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onReceiveMsg(WsMessage.fromFrame(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
                event(ConnectionState.CONNECT_CLOSED, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connected = false;
                event(ConnectionState.CONNECT_FAILED, String.valueOf(t));
            }
        });
    }

    private void event(ConnectionState state, String error) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error", error);
        } catch (Exception ignored) {
        }
        listener.onReceiveConnectEvent(new ConnectEvent(state), extra);
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendMessage(WsMessage message, InternalMsgSendListener sendListener) {
        WebSocket ws = socket;
        // okhttp queues what is sent before the socket opens.
        boolean sent = ws != null && ws.send(message.toFrame());
        if (sendListener != null) {
            sendListener.onSendResult(message, sent);
        }
    }

    public void destroy() {
        WebSocket ws = socket;
        socket = null;
        if (ws != null) {
            ws.close(1000, "destroy");
        }
        connected = false;
    }
}
