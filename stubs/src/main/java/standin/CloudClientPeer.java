// Stand-in for the cloud client at the other end of the vendor message SDKs: answers config and room info, records messages, pushes messages, and answers the plug-in's commercialize, authorize and pay requests as the host app.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class CloudClientPeer {
    public static final String HMY = "HMY";
    public static final String BTD = "BTD";

    private static volatile String platform;
    private static volatile String configInfo = "";
    private static volatile String roomInfo = "";
    private static volatile String archiveInfo;
    private static volatile WebSocket game;
    private static final List<String> received = new CopyOnWriteArrayList<>();
    /** The host app's device, its answer to the commercialize request; a test may set another before the plug-in starts. */
    public static final String HOST_DEVICE = "{\"did\":\"d_77\",\"ua\":\"Mozilla/5.0 (Linux; Android 14)\",\"oaid\":\"oaid_77\","
            + "\"android_id\":\"aid_77\",\"ad_channel\":\"ch_1\",\"idfa\":\"\",\"caid\":\"\",\"click_id_nature\":\"cn_1\"}";
    public static volatile String hostDevice = HOST_DEVICE;
    /** Client keys the host platform knows; authorize requests of other keys are refused. */
    public static final Set<String> CLIENT_KEYS = ConcurrentHashMap.newKeySet();
    /** cp order ids the player pays (a test's own call); any other order ends unpaid (302). */
    public static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();

    private CloudClientPeer() {
    }

    /** The game runs in the cloud of this platform (HMY or BTD); null: not in the cloud. */
    public static synchronized void start(String cloudPlatform) {
        platform = cloudPlatform;
        StandInServer server = StandInServer.get();
        for (String name : new String[]{HMY, BTD}) {
            server.route("/cloud-client/" + name.toLowerCase(), request ->
                    name.equals(platform) ? new MockResponse().withWebSocketUpgrade(new GameSocket()) : new MockResponse().setResponseCode(404));
        }
        CloudClientLink.address = server.url("/cloud-client/");
    }

    public static synchronized void reset() {
        platform = null;
        configInfo = "";
        roomInfo = "";
        archiveInfo = null;
        received.clear();
        hostDevice = HOST_DEVICE;
        CLIENT_KEYS.clear();
        PAID_ORDERS.clear();
        WebSocket socket = game;
        game = null;
        if (socket != null) {
            socket.close(1000, "reset");
        }
    }

    /** The JSON the cloud hands the game as its config (orientation, cloud_game_open_info, device_info...). */
    public static void setConfigInfo(String json) {
        configInfo = json;
    }

    public static void setRoomInfo(String json) {
        roomInfo = json;
    }

    /** Messages the game sent, oldest first. */
    public static List<String> received() {
        return received;
    }

    public static String archiveInfo() {
        return archiveInfo;
    }

    /** Sends a message to the game; returns its id. */
    public static String push(String payload) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "message");
        frame.addProperty("mid", UUID.randomUUID().toString());
        frame.addProperty("payload", payload);
        game.send(frame.toString());
        return frame.get("mid").getAsString();
    }

    /** The host app's answers to the plug-in's requests: commercialize, cloud_authorize, cloud_pay. */
    private static void answer(String payload) {
        JsonObject message;
        try {
            message = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        String action = message.has("action") ? message.get("action").getAsString() : "";
        JsonObject reply = new JsonObject();
        if ("commercialize".equals(action)) {
            JsonObject body = new JsonObject();
            body.addProperty("type", "commercialize");
            body.addProperty("data", hostDevice);
            reply.addProperty("action", "gamecp_custom");
            reply.addProperty("body", body.toString());
        } else if ("gamecp_cloud_inner".equals(action)
                && "cloud_authorize".equals(message.getAsJsonObject("body").get("type").getAsString())) {
            JsonObject request = JsonParser.parseString(message.getAsJsonObject("body").get("data").getAsString()).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("cloud_authorize_id", request.get("cloud_authorize_id"));
            if (CLIENT_KEYS.contains(request.get("client_key").getAsString())) {
                data.addProperty("auth_code", "ac_" + UUID.randomUUID());
                data.add("granted_permissions", request.get("scope"));
            } else {
                data.addProperty("error_code", 10003);
                data.addProperty("error_msg", "unknown client key");
            }
            data.add("extra_info", request.get("extra_info"));
            JsonObject body = new JsonObject();
            body.addProperty("type", "cloud_authorize");
            body.addProperty("data", data.toString());
            reply.addProperty("action", "gamecp_cloud_inner");
            reply.add("body", body);
        } else if ("cloud_pay".equals(action)) {
            String orderId = message.get("order_id").getAsString();
            String cpOrderId = message.get("cp_order_id").getAsString();
            int code = !cpOrderId.equals(CloudGameServers.ORDERS.get(orderId)) ? 102 : PAID_ORDERS.contains(cpOrderId) ? 0 : 302;
            reply.addProperty("action", "cloud_pay_result");
            reply.addProperty("order_id", orderId);
            reply.addProperty("code", code);
            reply.addProperty("message", code == 0 ? "success" : code == 102 ? "unknown order" : "unpaid");
        } else {
            return;
        }
        push(reply.toString());
    }

    private static final class GameSocket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            game = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            JsonObject reply = new JsonObject();
            if ("message".equals(frame.get("type").getAsString())) {
                received.add(frame.get("payload").getAsString());
                reply.addProperty("type", "send_result");
                reply.addProperty("mid", frame.get("mid").getAsString());
                reply.addProperty("code", 0);
                webSocket.send(reply.toString());
                answer(frame.get("payload").getAsString());
                return;
            } else {
                String cmd = frame.get("cmd").getAsString();
                String payload = "";
                if ("get_extra".equals(cmd)) {
                    payload = configInfo;
                } else if ("get_room_info".equals(cmd)) {
                    payload = roomInfo;
                } else if ("set_archive_info".equals(cmd)) {
                    archiveInfo = JsonParser.parseString(frame.get("payload").getAsString()).getAsJsonObject().get("archive_url").getAsString();
                }
                reply.addProperty("type", "command");
                reply.add("id", frame.get("id"));
                reply.addProperty("cmd", cmd);
                reply.addProperty("payload", payload);
            }
            webSocket.send(reply.toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }
    }
}
