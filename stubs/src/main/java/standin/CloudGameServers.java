// Stand-in for the plug-in's order, device-info and health servers on the stand-in server: direct order creation (billing: the order is only created; whether it gets paid is the cloud client's answer), encrypted device info by cloud log id, and the anti-addiction play-time server.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class CloudGameServers {
    public static final String CREATE_ORDER = "/osdk/payment/cloudgaming/direct_create_order";
    public static final String DEVICE_INFO = "/osdk/account/cloudgaming/get_device_info";
    public static final String HEALTH = "/health/update_time";

    /** The host device of a cloud session, by its log id: field name (did, oaid, imei, ua...) to value. */
    public static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<>();
    /** Play time a minor may have per day, in seconds; a test sets it. */
    public static volatile int maxPlaySeconds = 3600;
    /** A test's switch: now is inside the minors' curfew. */
    public static volatile boolean curfew;
    /** Play time reported so far, by open id, in seconds. */
    public static final Map<String, Integer> PLAYED = new ConcurrentHashMap<>();
    /** Orders created: order id to its cp order id. */
    public static final Map<String, String> ORDERS = new ConcurrentHashMap<>();

    private static final Set<String> ENCRYPTED = Set.of("oaid", "imei", "android_id", "caid", "idfa");
    private static final byte[] KEY = new byte[16];
    private static final AtomicLong NEXT_ORDER = new AtomicLong(880001);

    static {
        new SecureRandom().nextBytes(KEY);
    }

    private CloudGameServers() {
    }

    /** Registers the routes on the stand-in server (again is harmless). */
    public static StandInServer start() {
        StandInServer server = StandInServer.get();
        server.route(CREATE_ORDER, CloudGameServers::createOrder);
        server.route(DEVICE_INFO, CloudGameServers::deviceInfo);
        server.route(HEALTH, CloudGameServers::health);
        return server;
    }

    /** The server's encryption of a device field (AES with its own key, Base64). */
    public static String encrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean signedIn(RecordedRequest request) {
        String token = request.getHeader("Access-Token");
        return token != null && !token.isEmpty();
    }

    private static MockResponse createOrder(RecordedRequest request) {
        if (!signedIn(request)) {
            return PluginServers.json("{\"code\":401,\"message\":\"not logged in\"}");
        }
        Map<String, String> form = PluginServers.form(request);
        String cpOrderId = form.getOrDefault("cp_order_id", "");
        if (cpOrderId.isEmpty() || Integer.parseInt(form.getOrDefault("amount_in_cent", "0")) <= 0) {
            return PluginServers.json("{\"code\":102,\"message\":\"bad order\"}");
        }
        String orderId = "cg" + NEXT_ORDER.getAndIncrement();
        ORDERS.put(orderId, cpOrderId);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("out_order_id", "out_" + UUID.randomUUID());
        data.addProperty("scheme", "cloudpay://pay?order_id=" + orderId);
        return reply(data);
    }

    private static MockResponse deviceInfo(RecordedRequest request) throws Exception {
        if (!signedIn(request)) {
            return PluginServers.json("{\"code\":401,\"message\":\"not logged in\"}");
        }
        Map<String, String> device = DEVICES.get(String.valueOf(request.getRequestUrl().queryParameter("cg_log_id")));
        if (device == null) {
            return PluginServers.json("{\"code\":404,\"message\":\"no device for this cloud session\"}");
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> field : device.entrySet()) {
            boolean secret = ENCRYPTED.contains(field.getKey());
            data.addProperty(secret ? "encrypt_" + field.getKey() : field.getKey(), secret ? encrypt(field.getValue()) : field.getValue());
        }
        return reply(data);
    }

    private static MockResponse health(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        String openId = form.getOrDefault("open_id", "");
        if (openId.isEmpty() || form.getOrDefault("access_token", "").isEmpty()) {
            return PluginServers.json("{\"code\":401,\"message\":\"not logged in\"}");
        }
        int played = PLAYED.merge(openId, Integer.parseInt(form.getOrDefault("duration", "0")), Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("operation", curfew ? 4 : played >= maxPlaySeconds ? 3 : 0);
        data.addProperty("accumu_time", played);
        data.addProperty("max_time", maxPlaySeconds);
        data.addProperty("try_time", 0);
        return reply(data);
    }

    private static MockResponse reply(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "success");
        body.add("data", data);
        return PluginServers.json(body.toString());
    }
}
