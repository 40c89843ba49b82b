// Stand-in for the cloud client at the other end of the vendor message SDKs: answers config and room info, records messages, pushes messages.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.UUID;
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
    }
}
