// Stand-in for the open platform's frontier websocket end: acks the SDK's commands by their protocol and pushes the client's commands.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jaldalix.optional.cloudgame.WsMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class WsChannelPeer {
    public static final String PATH = "/ws/channel";

    /** What the client answers; tests change these. */
    public static volatile int authCode;
    public static volatile boolean adult = true;
    public static final AtomicInteger offlineAnswers = new AtomicInteger();
    public static volatile String gameExtra = "{}";
    public static volatile String supportList = "[]";
    public static volatile int heartbeatInterval = 30;
    public static volatile String userId = "u_1001";
    /** Whether the auth result carries the host platform's session fields (false: a cloud that leaves them out). */
    public static volatile boolean sessionFields = true;
    /** Whether the user follows the host user; the code the client answers a follow with (0: followed). */
    public static volatile boolean followed;
    public static volatile int followCode;
    /** The code the client acks a download push with (0: received). */
    public static volatile int downloadCode;
    /** Host functions (func_name) answered with a code other than 0, and the room's game state. */
    public static final Map<String, Integer> HOST_FUNC_CODES = new ConcurrentHashMap<>();
    public static volatile int gameStatus = 1;
    /** Multiplayer room: seats opened by multiplayer_init. */
    public static volatile int seats;

    private static final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private static volatile WebSocket sdk;
    private static volatile WsMessage last;

    private WsChannelPeer() {
    }

    /** Registers the websocket route; returns the frontier URL to hand the SDK. */
    public static String start() {
        StandInServer.get().route(PATH, request -> new MockResponse().withWebSocketUpgrade(new Listener()));
        return StandInServer.get().url(PATH).replaceFirst("^http", "ws");
    }

    public static void reset() {
        authCode = 0;
        adult = true;
        offlineAnswers.set(0);
        gameExtra = "{}";
        supportList = "[]";
        heartbeatInterval = 30;
        followed = false;
        followCode = 0;
        downloadCode = 0;
        HOST_FUNC_CODES.clear();
        gameStatus = 1;
        seats = 0;
        sessionFields = true;
        received.clear();
    }

    /** Commands and acks the SDK sent, oldest first. */
    public static List<JsonObject> received() {
        return received;
    }

    /** The received commands of one inst. */
    public static List<JsonObject> received(String inst) {
        List<JsonObject> list = new CopyOnWriteArrayList<>();
        for (JsonObject cmd : received) {
            if (inst.equals(cmd.get("inst").getAsString())) {
                list.add(cmd);
            }
        }
        return list;
    }

    /** Sends a command of the client to the SDK. */
    public static void send(String inst, String commParamJson, String extraJson) {
        send(inst, JsonParser.parseString(commParamJson).getAsJsonObject(), JsonParser.parseString(extraJson).getAsJsonObject());
    }

    private static void send(String inst, JsonObject comm, JsonObject extra) {
        JsonObject cmd = new JsonObject();
        cmd.addProperty("inst", inst);
        cmd.addProperty("seq", "4_" + UUID.randomUUID());
        cmd.addProperty("event", "open");
        cmd.add("comm_param", comm);
        cmd.add("extra", extra);
        push(cmd);
    }

    private static void push(JsonObject cmd) {
        WsMessage template = last;
        sdk.send(WsMessage.Builder.create(template.getChannelId()).setService(template.getService())
                .setMethod(template.getMethod()).setPayloadType("json").setPayloadEncoding("utf-8")
                .setPayload(cmd.toString().getBytes(StandardCharsets.UTF_8)).build().toFrame());
    }

    private static final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            sdk = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            WsMessage message = WsMessage.fromFrame(text);
            last = message;
            JsonObject cmd = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
            received.add(cmd);
            String inst = cmd.get("inst").getAsString();
            if (!"ack".equals(inst)) {
                answer(inst, cmd);
            }
        }

        /** The SDK's close is answered, so the connection ends rather than waiting out the close timeout. */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }
    }

    private static String str(JsonObject obj, String key) {
        return obj != null && obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : null;
    }

    /** Acks a command the way the client does, and sends the client's follow-up commands. */
    private static void answer(String inst, JsonObject cmd) {
        JsonObject comm = cmd.getAsJsonObject("comm_param");
        JsonObject extra = cmd.getAsJsonObject("extra");
        JsonObject ackExtra = new JsonObject();
        int code = 0;
        String func = str(comm, "func_name");
        if ("cloud_info_transmit".equals(inst) && "query_online".equals(func) && offlineAnswers.getAndDecrement() > 0) {
            code = 4020;
        } else if ("check_real_name".equals(func)) {
            ackExtra.addProperty("adult", adult);
        } else if ("check_support_list".equals(func)) {
            ackExtra.add("support_list", JsonParser.parseString(supportList));
        } else if ("get_game_extra".equals(inst)) {
            ackExtra = JsonParser.parseString(gameExtra).getAsJsonObject();
        } else if ("cloud_user_heartbeat".equals(inst)) {
            ackExtra.addProperty("query_interval", heartbeatInterval);
        } else if ("cloud_ad_display".equals(inst)) {
            code = 13003;
        } else if (func != null && HOST_FUNC_CODES.containsKey(func)) {
            code = HOST_FUNC_CODES.get(func);
        } else if ("report_game_state".equals(func)) {
            ackExtra.addProperty("game_status", gameStatus);
        } else if ("check_follow".equals(inst)) {
            ackExtra.addProperty("is_followed", followed);
        } else if ("cloud_download_app".equals(inst)) {
            code = downloadCode;
        } else if ("multiplayer_init".equals(inst)) {
            seats = extra.get("max_seat_count").getAsInt();
        } else if ("multiplayer_query_room_info".equals(inst)) {
            int room = extra.get("room_index").getAsInt();
            code = room >= 0 && room < seats ? 0 : 15001;
            ackExtra.addProperty("info", code == 0 ? "{\"room_index\":" + room + ",\"users\":[\"" + userId + "\"]}" : null);
        } else if (inst.startsWith("cloud_live_record_")) {
            ackExtra.addProperty("session_id", str(extra, "session_id") != null ? str(extra, "session_id") : "s_" + UUID.randomUUID());
        }
        ackExtra.addProperty("code", code);
        ackExtra.addProperty("message", code == 0 ? "success" : "code " + code);
        JsonObject ack = new JsonObject();
        ack.addProperty("inst", "ack");
        ack.add("seq", cmd.get("seq"));
        ack.add("event", cmd.get("event"));
        ack.add("extra", ackExtra);
        push(ack);

        JsonObject next = new JsonObject();
        if ("cloud_auth".equals(inst)) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", userId);
            user.addProperty("app_id", str(comm, "app_id"));
            user.addProperty("device_id", str(comm, "cloud_device_id"));
            next.addProperty("code", authCode);
            next.addProperty("message", "auth " + authCode);
            next.addProperty("is_auto_login", false);
            next.addProperty("is_first_login", true);
            // The host platform's own session, which the OSDK reads from the token extra (none here).
            if (sessionFields) {
                next.addProperty("is_sandbox", false);
                next.addProperty("access_token", "");
                next.addProperty("open_id", "");
            }
            send("cloud_auth_result", user, next);
        } else if ("cloud_ad_display".equals(inst)) {
            next.addProperty("code", 13005);
            next.addProperty("message", "complete");
            next.add("extra", extra.get("extra"));
            send("cloud_ad_watch_result", new JsonObject(), next);
        } else if ("cloud_follow".equals(inst)) {
            followed |= followCode == 0;
            next.addProperty("code", followCode);
            next.addProperty("message", followCode == 0 ? "followed" : "code " + followCode);
            next.addProperty("is_followed", followed);
            send("cloud_follow_result", new JsonObject(), next);
        } else if ("cloud_download_app".equals(inst) && code == 0) {
            next.add("params", extra.get("params"));
            send("local_received_download_app", new JsonObject(), next);
        } else if ("multiplayer_init".equals(inst)) {
            next.addProperty("room_index", 0);
            next.addProperty("uid", userId);
            next.addProperty("code", 0);
            send("multiplayer_player_join", new JsonObject(), next);
            JsonObject start = new JsonObject();
            start.add("users", JsonParser.parseString("[\"" + userId + "\"]"));
            send("multiplayer_game_start", new JsonObject(), start);
        } else if ("multiplayer_custom_message".equals(inst)) {
            next.add("room_index", extra.get("room_index"));
            next.add("custom_msg", extra.get("custom_msg"));
            next.addProperty("uid", userId);
            send("multiplayer_receive_custom_message", new JsonObject(), next);
        } else if ("multiplayer_focus_event".equals(inst)) {
            next.add("room_index", extra.get("room_index"));
            next.add("input", extra.get("current_text"));
            send("multiplayer_player_input", new JsonObject(), next);
        } else if ("multiplayer_pod_quit".equals(inst)) {
            next.addProperty("room_index", 0);
            next.addProperty("uid", userId);
            next.addProperty("code", 0);
            send("multiplayer_player_exit", new JsonObject(), next);
        } else if ("cloud_live_record_stop".equals(inst)) {
            next.add("session_id", ackExtra.get("session_id"));
            next.addProperty("state", 7);
            next.addProperty("code", 14001);
            next.addProperty("message", "highlight finished");
            send("cloud_live_record_state", new JsonObject(), next);
        }
    }
}
