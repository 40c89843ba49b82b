// Stand-in for the plug-in's remote ends on the stand-in server: the cloud login (a plain sign-in: a session for a known token, code 4003 otherwise), 101101 for a minor during the curfew, the trace sink and the mock-token server.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class PluginServers {
    public static final String LOGIN = "/osdk/account/cloudgaming/login";
    public static final String TRACE = "/osdk/common/osdk_trace_report/";
    public static final String MOCK_TOKEN = "/open/hot_patch/config/get";

    /** One account the sign-in knows. */
    public static final class Account {
        public final long passportUid;
        public final int ageType;
        public final boolean newUser;
        public final boolean needAntiAddiction;

        public Account(long passportUid, int ageType, boolean newUser, boolean needAntiAddiction) {
            this.passportUid = passportUid;
            this.ageType = ageType;
            this.newUser = newUser;
            this.needAntiAddiction = needAntiAddiction;
        }
    }

    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_UID = new AtomicLong(7000001);

    private PluginServers() {
    }

    /** Registers the routes on the stand-in server (again is harmless). */
    public static StandInServer start() {
        StandInServer server = StandInServer.get();
        server.route(LOGIN, PluginServers::login);
        server.route(TRACE, request -> json("{\"code\":0,\"message\":\"success\"}"));
        server.route(MOCK_TOKEN, PluginServers::mockToken);
        return server;
    }

    /** Makes a platform token valid for the sign-in, bound to an account. */
    public static void issue(String token, Account account) {
        TOKENS.put(token, account);
    }

    /** Makes a platform token unknown to the sign-in again. */
    public static void revoke(String token) {
        TOKENS.remove(token);
    }

    /** The form fields of a recorded form-encoded request. */
    public static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new ConcurrentHashMap<>();
        HttpUrl parsed = HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8());
        for (String name : parsed.queryParameterNames()) {
            fields.put(name, parsed.queryParameter(name));
        }
        return fields;
    }

    private static MockResponse login(RecordedRequest request) {
        Map<String, String> form = form(request);
        Account account = TOKENS.get(form.getOrDefault("token", ""));
        if (account == null) {
            return json("{\"code\":4003,\"message\":\"token error\",\"log_id\":\"" + UUID.randomUUID() + "\"}");
        }
        if (account.needAntiAddiction && CloudGameServers.curfew) {
            return json("{\"code\":101101,\"message\":\"minors may not play now\",\"log_id\":\"" + UUID.randomUUID() + "\"}");
        }
        String openId = "open_" + account.passportUid;
        return json("{\"code\":0,\"message\":\"success\",\"log_id\":\"" + UUID.randomUUID() + "\",\"data\":{"
                + "\"passport_uid\":" + account.passportUid + ",\"sdk_open_id\":\"" + openId + "\","
                + "\"access_token\":\"at_" + UUID.randomUUID() + "\",\"age_type\":" + account.ageType + ","
                + "\"is_new_user\":" + account.newUser + ",\"need_anti_addiction\":" + account.needAntiAddiction + ","
                + "\"user_id\":" + account.passportUid + ",\"login_time\":" + System.currentTimeMillis() / 1000 + "}}");
    }

    private static MockResponse mockToken(RecordedRequest request) {
        String key = request.getRequestUrl().queryParameter("account_id");
        if (key == null || key.isEmpty()) {
            return json("{\"code\":-1,\"message\":\"account_id missing\"}");
        }
        String token = "mock_" + key + "_" + UUID.randomUUID();
        issue(token, new Account(NEXT_UID.getAndIncrement(), 0, false, false));
        return json("{\"code\":0,\"message\":\"success\",\"data\":{\"token\":\"" + token + "\"}}");
    }

    /** The trace steps received so far, oldest first. */
    public static List<String> traceSteps() {
        List<String> steps = new ArrayList<>();
        for (RecordedRequest request : StandInServer.get().requests(TRACE)) {
            steps.add(form(request).get("step"));
        }
        return steps;
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
