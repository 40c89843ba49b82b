// Stand-in for the remote ends of the game SDK's hot-update and passport modules: the hunter server takes entry-info uploads; the passport server answers account info and a plain SMS sign-in.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class GameModuleServers {
    public static final String UPLOAD_ENTRY_INFOS = "/thanos/hunter/upload_entry_infos";
    public static final String PASSPORT_ACCOUNT_INFO = "/passport/account/info/";
    public static final String PASSPORT_SMS_LOGIN = "/passport/mobile/sms_login/";

    private GameModuleServers() {
    }

    /** Registers the routes on the stand-in server (again is harmless). */
    public static StandInServer start() {
        StandInServer server = StandInServer.get();
        server.route(UPLOAD_ENTRY_INFOS, GameModuleServers::uploadEntryInfos);
        server.route(PASSPORT_ACCOUNT_INFO, GameModuleServers::accountInfo);
        server.route(PASSPORT_SMS_LOGIN, GameModuleServers::smsLogin);
        return server;
    }

    /** Code 0 for an upload with entries, 2 for one without. */
    private static MockResponse uploadEntryInfos(RecordedRequest request) {
        JsonObject body = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        JsonObject entries = body.has("entry_infos") ? body.getAsJsonObject("entry_infos") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", entries.size() > 0 ? 0 : 2);
        answer.addProperty("message", entries.size() > 0 ? "received " + entries.size() + " entries" : "no entry infos");
        return new MockResponse().setBody(answer.toString());
    }

    /** The environment the request names in its X-TT-ENV header ("online" without one). */
    private static MockResponse accountInfo(RecordedRequest request) {
        String env = request.getHeader("X-TT-ENV");
        JsonObject data = new JsonObject();
        data.addProperty("env", env == null ? "online" : env);
        return passport(true, data).setHeader("X-TT-LOGID", "log-" + request.getSequenceNumber());
    }

    /** Plain sign-in: any mobile with a code signs in. */
    private static MockResponse smsLogin(RecordedRequest request) {
        Map<String, String> form = PluginServers.form(request);
        JsonObject data = new JsonObject();
        String mobile = form.get("mobile");
        boolean ok = mobile != null && form.get("code") != null;
        if (ok) {
            data.addProperty("mobile", mobile);
            data.addProperty("session_key", "session-" + mobile);
        } else {
            data.addProperty("error_code", 1202);
        }
        return passport(ok, data);
    }

    private static MockResponse passport(boolean ok, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", ok ? "success" : "error");
        answer.add("data", data);
        return new MockResponse().setBody(answer.toString());
    }
}
