// Stand-in for the open platform's HTTP API: the game config and order creation (checks the order's sign).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class OpenPlatformPeer {
    public static final String CONFIG = "/open/local_game/config/get";
    public static final String ORDER_CREATE = "/open/api/v1/pay/order/create";

    /** Game package name to its package id on the platform. */
    public static final Map<String, Long> PACKAGES = new ConcurrentHashMap<>();
    /** Tokens of players under the minors' pay limit. */
    public static final Set<String> MINOR_TOKENS = ConcurrentHashMap.newKeySet();
    /** Games whose pay is not open. */
    public static final Set<String> PAY_CLOSED_GAMES = ConcurrentHashMap.newKeySet();

    private OpenPlatformPeer() {
    }

    /** Registers the routes; returns the base URL to hand the SDK. */
    public static String start() {
        StandInServer server = StandInServer.get();
        server.route(CONFIG, OpenPlatformPeer::config);
        server.route(ORDER_CREATE, OpenPlatformPeer::createOrder);
        return server.url("");
    }

    public static void reset() {
        PACKAGES.clear();
        MINOR_TOKENS.clear();
        PAY_CLOSED_GAMES.clear();
    }

    private static MockResponse config(RecordedRequest request) {
        Long packageId = PACKAGES.get(String.valueOf(request.getRequestUrl().queryParameter("package_name")));
        if (packageId == null) {
            return json("{\"code\":1,\"message\":\"unknown package\"}");
        }
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"package_info\":{\"package_id\":" + packageId + "}}}")
                .setHeader("x-tt-logid", UUID.randomUUID().toString());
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
