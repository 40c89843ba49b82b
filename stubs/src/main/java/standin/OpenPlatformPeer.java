// Stand-in for the open platform's HTTP API: the game config, mini-APK login state, order creation (checks the order's sign) and highlights (rules with object-storage credentials, publish).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class OpenPlatformPeer {
    public static final String CONFIG = "/open/local_game/config/get";
    public static final String CONFIG_EDIT = "/open/local_game/config/edit";
    public static final String ORDER_CREATE = "/open/api/v1/pay/order/create";
    public static final String HIGHLIGHT_RULES = "/open/highlight/rules/get";
    public static final String HIGHLIGHT_PUBLISH = "/open/highlight/publish";
    public static final String HIGHLIGHT_BUCKET = "highlight-bucket";

    /** Game package name to its package id on the platform. */
    public static final Map<String, Long> PACKAGES = new ConcurrentHashMap<>();
    /** Tokens of players under the minors' pay limit. */
    public static final Set<String> MINOR_TOKENS = ConcurrentHashMap.newKeySet();
    /** Games whose pay is not open. */
    public static final Set<String> PAY_CLOSED_GAMES = ConcurrentHashMap.newKeySet();
    /** Mini-APK login state by "package_name/device_id". */
    public static final Map<String, String> LOGIN_INFO = new ConcurrentHashMap<>();
    /** Whether the game may still publish highlights; the published highlights (request bodies). */
    public static volatile boolean highlightSwitch = true;
    public static final List<JsonObject> HIGHLIGHTS = new CopyOnWriteArrayList<>();

    private OpenPlatformPeer() {
    }

    /** Registers the routes; returns the base URL to hand the SDK. */
    public static String start() {
        StandInServer server = StandInServer.get();
        server.route(CONFIG, OpenPlatformPeer::config);
        server.route(CONFIG_EDIT, OpenPlatformPeer::editConfig);
        server.route(ORDER_CREATE, OpenPlatformPeer::createOrder);
        server.route(HIGHLIGHT_RULES, OpenPlatformPeer::highlightRules);
        server.route(HIGHLIGHT_PUBLISH, OpenPlatformPeer::publishHighlight);
        return server.url("");
    }

    public static void reset() {
        PACKAGES.clear();
        MINOR_TOKENS.clear();
        PAY_CLOSED_GAMES.clear();
        LOGIN_INFO.clear();
        highlightSwitch = true;
        HIGHLIGHTS.clear();
    }

    private static MockResponse config(RecordedRequest request) {
        if ("1".equals(request.getRequestUrl().queryParameter("game_config_type"))) {
            String info = LOGIN_INFO.get(request.getRequestUrl().queryParameter("package_name") + "/"
                    + request.getRequestUrl().queryParameter("device_id"));
            if (info == null) {
                return json("{\"code\":1,\"message\":\"no login info\"}");
            }
            JsonObject data = new JsonObject();
            data.addProperty("login_info", info);
            return json("{\"code\":0,\"message\":\"success\",\"data\":" + data + "}");
        }
        Long packageId = PACKAGES.get(String.valueOf(request.getRequestUrl().queryParameter("package_name")));
        if (packageId == null) {
            return json("{\"code\":1,\"message\":\"unknown package\"}");
        }
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"package_info\":{\"package_id\":" + packageId + "}}}")
                .setHeader("x-tt-logid", UUID.randomUUID().toString());
    }

    private static MockResponse editConfig(RecordedRequest request) {
        JsonObject edit = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        if (!"1".equals(text(edit.get("game_config_type"))) || text(edit.get("device_id")).isEmpty()) {
            return json("{\"code\":4001,\"message\":\"invalid params\"}");
        }
        LOGIN_INFO.put(text(edit.get("package_name")) + "/" + text(edit.get("device_id")), text(edit.get("extra")));
        return json("{\"code\":0,\"message\":\"success\"}");
    }

    /** Rules with fresh storage credentials for the highlight bucket. */
    private static MockResponse highlightRules(RecordedRequest request) {
        String token = request.getRequestUrl().queryParameter("token");
        if (token == null || token.isEmpty()) {
            return json("{\"code\":4003,\"message\":\"token error\"}");
        }
        String sessionToken = UUID.randomUUID().toString();
        JsonObject storage = new JsonObject();
        storage.addProperty("end_point", ObjectStorageServer.serve(HIGHLIGHT_BUCKET, sessionToken));
        storage.addProperty("region", "local");
        storage.addProperty("access_key_id", "ak_" + UUID.randomUUID());
        storage.addProperty("secret_access_key", "sk_" + UUID.randomUUID());
        storage.addProperty("session_token", sessionToken);
        storage.addProperty("bucket", HIGHLIGHT_BUCKET);
        JsonObject data = new JsonObject();
        data.addProperty("max_times", 3);
        data.addProperty("switch", highlightSwitch);
        data.add("storage", storage);
        data.add("picture_rules", JsonParser.parseString("{\"max_num\":9,\"max_size\":20}"));
        data.add("video_rules", JsonParser.parseString("{\"max_num\":1,\"max_size\":100}"));
        return json("{\"code\":0,\"message\":\"success\",\"data\":" + data + "}");
    }

    /** Publishes when every file named is in the bucket under the directory. */
    private static MockResponse publishHighlight(RecordedRequest request) {
        JsonObject highlight = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        String directory = text(highlight.get("directory_path"));
        for (String kind : new String[]{"picture_files", "video_files"}) {
            JsonElement files = highlight.get(kind);
            for (JsonElement file : files != null && files.isJsonArray() ? files.getAsJsonArray() : new com.google.gson.JsonArray()) {
                if (!file.getAsString().startsWith(directory + "/") || ObjectStorageServer.object(HIGHLIGHT_BUCKET, file.getAsString()) == null) {
                    return json("{\"code\":4001,\"message\":\"file not uploaded: " + file.getAsString() + "\"}");
                }
            }
        }
        HIGHLIGHTS.add(highlight);
        return json("{\"code\":0,\"message\":\"success\",\"data\":{}}");
    }

    private static MockResponse createOrder(RecordedRequest request) throws Exception {
        JsonObject order = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        if (!sign(order).equals(text(order.get("sign")))) {
            return json("{\"code\":4001,\"message\":\"sign error\"}");
        }
        if (MINOR_TOKENS.contains(text(order.get("token")))) {
            return json("{\"code\":150010,\"message\":\"minor pay limit\"}");
        }
        if (PAY_CLOSED_GAMES.contains(text(order.get("game_id")))) {
            return json("{\"code\":100032,\"message\":\"pay not support\"}");
        }
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"order_id\":\"" + text(order.get("order_id"))
                + "\",\"trade_no\":\"" + UUID.randomUUID() + "\"}}");
    }

    /** md5 of the non-empty fields but sign, sorted, as "k=v&...&secret=" (no secret is issued). */
    private static String sign(JsonObject order) throws Exception {
        StringBuilder text = new StringBuilder();
        Map<String, JsonElement> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> field : order.entrySet()) {
            fields.put(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            String value = text(field.getValue());
            if (!"sign".equals(field.getKey()) && !value.isEmpty()) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(value);
            }
        }
        text.append("&secret=");
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
