// Stand-in for the hot-update (hunter) server: takes entry-info uploads and answers from what it receives.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

public final class HunterServer {
    public static final String UPLOAD_ENTRY_INFOS = "/thanos/hunter/upload_entry_infos";

    /** Routes the upload path on the shared stand-in server; an upload without entries is refused with code 2. */
    public static void start() {
        StandInServer.get().route(UPLOAD_ENTRY_INFOS, request -> {
            JsonObject body = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
            JsonObject entries = body.has("entry_infos") ? body.getAsJsonObject("entry_infos") : new JsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", entries.size() > 0 ? 0 : 2);
            answer.addProperty("message", entries.size() > 0 ? "received " + entries.size() + " entries" : "no entry infos");
            return new MockResponse().setBody(answer.toString());
        });
    }

    private HunterServer() {
    }
}
