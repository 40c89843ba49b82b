// Stand-in for the game SDK's remote ends on the stand-in server: order status (billing: unpaid unless a test marks the order paid), the account link server (links kept per access token), the SMS code server (plain: the code it sent is the one it accepts), the hot-update hunter server (entry-info uploads), the passport (account info) and the verify center (twice verify of a known token).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public final class GameSdkServers {
    public static final String ORDER_STATUS = "/gsdk/order/status";
    public static final String LINK_INFO = "/gsdk/account/link/info";
    public static final String LINK_AUTHORIZE = "/gsdk/account/link/authorize";
    public static final String LINK_RELEASE = "/gsdk/account/link/release";
    public static final String SMS_SEND = "/notify/sms/app/send_code";
    public static final String SMS_CHECK = "/notify/sms/check_code";
    public static final String UPLOAD_ENTRY_INFOS = "/thanos/hunter/upload_entry_infos";
    public static final String PASSPORT_ACCOUNT_INFO = "/passport/account/info/";
    public static final String VERIFY_CENTER = "/verifycenter/authentication";

    /** Order status of a paid order; any other order is unpaid (1). */
    public static final int ORDER_PAID = 2;

    /** A test's own switch: the link server drops every connection (a network failure). */
    public static volatile boolean linkServerDown;

    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final Map<String, Set<Integer>> LINKS = new ConcurrentHashMap<>();
    private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private GameSdkServers() {
    }

    /** Registers the routes on the stand-in server (again is harmless). */
    public static StandInServer start() {
        StandInServer server = StandInServer.get();
        server.route(ORDER_STATUS, GameSdkServers::orderStatus);
        server.route(LINK_INFO, request -> linkServerDown ? down()
                : linkReply(request.getRequestUrl().queryParameter("access_token")));
        server.route(LINK_AUTHORIZE, request -> linkServerDown ? down() : linkAuthorize(request));
        server.route(LINK_RELEASE, request -> linkServerDown ? down() : linkRelease(request));
        server.route(SMS_SEND, GameSdkServers::smsSend);
        server.route(SMS_CHECK, GameSdkServers::smsCheck);
        server.route(UPLOAD_ENTRY_INFOS, GameSdkServers::uploadEntryInfos);
        server.route(PASSPORT_ACCOUNT_INFO, GameSdkServers::accountInfo);
        server.route(VERIFY_CENTER, GameSdkServers::verify);
        return server;
    }

    /** A test's own call: the billing now reports this order paid. */
    public static void setOrderPaid(String orderId) {
        PAID.add(orderId);
    }

    /** The code the SMS server last sent to this mobile (what the user reads on the phone). */
    public static String sentCode(String mobile) {
        return SENT_CODES.get(mobile);
    }

    private static MockResponse orderStatus(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        if (form.getOrDefault("access_token", "").isEmpty() || form.getOrDefault("sdk_open_id", "").isEmpty()) {
            return json("{\"code\":1,\"message\":\"not signed in\"}");
        }
        int status = PAID.contains(form.getOrDefault("order_id", "")) ? ORDER_PAID : 1;
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"status\":" + status + "}}");
    }

    private static MockResponse linkAuthorize(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        String token = form.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            return linkReply(token);
        }
        if (form.getOrDefault("authorize_code", "").isEmpty()) {
            return json("{\"code\":2,\"message\":\"authorize_code invalid\"}");
        }
        LINKS.computeIfAbsent(token, k -> ConcurrentHashMap.newKeySet()).add(Integer.parseInt(form.get("platform_code")));
        return linkReply(token);
    }

    private static MockResponse linkRelease(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        String token = form.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            return linkReply(token);
        }
        if (!LINKS.getOrDefault(token, Set.of()).contains(Integer.parseInt(form.get("platform_code")))) {
            return json("{\"code\":3,\"message\":\"link not found\"}");
        }
        LINKS.get(token).remove(Integer.parseInt(form.get("platform_code")));
        return linkReply(token);
    }

    private static MockResponse linkReply(String token) {
        if (token == null || token.isEmpty()) {
            return json("{\"code\":1,\"message\":\"access_token invalid\"}");
        }
        StringBuilder list = new StringBuilder();
        for (Integer platform : LINKS.getOrDefault(token, Set.of())) {
            list.append(list.length() == 0 ? "" : ",").append("{\"platform_code\":").append(platform).append('}');
        }
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"link_info\":[" + list + "]}}");
    }

    private static MockResponse smsSend(RecordedRequest request) {
        String mobile = PluginServers.form(request).getOrDefault("mobile", "");
        if (mobile.isEmpty()) {
            return json("{\"code\":1,\"message\":\"mobile missing\"}");
        }
        SENT_CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return json("{\"code\":0,\"message\":\"success\"}");
    }

    private static MockResponse smsCheck(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        String sent = SENT_CODES.get(form.getOrDefault("mobile", ""));
        if (sent == null || !sent.equals(form.get("code"))) {
            return json("{\"code\":1,\"message\":\"verification code error\"}");
        }
        SENT_CODES.remove(form.get("mobile"));
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"ticket\":\"" + UUID.randomUUID() + "\"}}");
    }

    /** Code 0 for an upload with entries, 2 for one without. */
    private static MockResponse uploadEntryInfos(RecordedRequest request) {
        JsonObject body = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        JsonObject entries = body.has("entry_infos") ? body.getAsJsonObject("entry_infos") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", entries.size() > 0 ? 0 : 2);
        answer.addProperty("message", entries.size() > 0 ? "received " + entries.size() + " entries" : "no entry infos");
        return json(answer.toString());
    }

    /** The environment the request names in its X-TT-ENV header ("online" without one). */
    private static MockResponse accountInfo(RecordedRequest request) {
        String env = request.getHeader("X-TT-ENV");
        JsonObject data = new JsonObject();
        data.addProperty("env", env == null ? "online" : env);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", data);
        return json(answer.toString()).setHeader("X-TT-LOGID", "log-" + request.getSequenceNumber());
    }

    /** Twice verify: a request with a token is verified (status 1, or 4 when a guardian verifies), one without is refused. */
    private static MockResponse verify(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        if (form.getOrDefault("token", "").isEmpty()) {
            answer.addProperty("code", 1001);
            data.addProperty("description", "token invalid");
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("status", "4".equals(form.get("verify_status")) ? 4 : 1);
            JsonObject mouth = new JsonObject();
            mouth.addProperty("operation", form.get("operationType"));
            data.add("service_mouth_common_data", mouth);
        }
        answer.add("data", data);
        return json(answer.toString());
    }

    private static MockResponse down() {
        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
