// Stand-in for the vendor message SDKs' transport to the cloud client: a websocket to standin.CloudClientPeer, shared by the HMY and BTD stand-ins.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class CloudClientLink {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long TIMEOUT_SECONDS = 5;
    /** "http://127.0.0.1:port/cloud-client/", set while a cloud client peer runs. */
    static volatile String address;

    public interface Listener {
        void onFrame(JsonObject frame);
    }

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, CompletableFuture<String>> waiting = new ConcurrentHashMap<>();
    private WebSocket socket;

    private CloudClientLink() {
    }

    /** Connects as the given platform's client; null when no cloud client of that platform answers. */
    public static CloudClientLink open(String platform, Listener listener) {
        String base = address;
        if (base == null) {
            return null;
        }
        CloudClientLink link = new CloudClientLink();
        CompletableFuture<Boolean> opened = new CompletableFuture<>();
        link.socket = CLIENT.newWebSocket(new Request.Builder().url(base + platform.toLowerCase()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                opened.complete(true);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                CompletableFuture<String> reply = frame.has("id") ? link.waiting.remove(frame.get("id").getAsLong()) : null;
                if (reply != null) {
                    reply.complete(frame.get("payload").getAsString());
                } else {
                    listener.onFrame(frame);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                opened.complete(false);
            }
        });
        try {
            return opened.get(TIMEOUT_SECONDS, TimeUnit.SECONDS) ? link : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void send(JsonObject frame) {
        socket.send(frame.toString());
    }

    /** Sends a command; its reply reaches the listener. */
    public void command(String cmd, String payload) {
        sendCommand(cmd, payload, null);
    }

    /** Sends a command and waits for its reply payload; null on timeout. */
    public String request(String cmd, String payload) {
        CompletableFuture<String> reply = new CompletableFuture<>();
        long id = sendCommand(cmd, payload, reply);
        try {
            return reply.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            waiting.remove(id);
            return null;
        }
    }

    private long sendCommand(String cmd, String payload, CompletableFuture<String> reply) {
        long id = ids.incrementAndGet();
        if (reply != null) {
            waiting.put(id, reply);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "command");
        frame.addProperty("id", id);
        frame.addProperty("cmd", cmd);
        frame.addProperty("payload", payload);
        send(frame);
        return id;
    }

    public void close() {
        socket.close(1000, "disconnect");
    }
}
