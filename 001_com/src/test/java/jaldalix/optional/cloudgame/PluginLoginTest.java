package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.core.CoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import example.CloudHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import jaldalix.plugin.cloudgame.R;
import okhttp3.mockwebserver.RecordedRequest;
import standin.CloudClientPeer;
import standin.PluginServers;
import standin.StandInServer;
import standin.WsChannelPeer;

/** P3 login, P4 game-account login, P5 Access-Token header, P12 error dialog, P13 reports, P14 mock environment. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoginTest {
    private final ExampleHost host = ExampleHost.start();
    private final ICloudGameService service = ExampleHost.service(ICloudGameService.class);

    /** One login answer. */
    private static final class Answer implements CloudGameLoginCallback {
        /**
         * volatile so that values written on the callback's thread are seen by the test thread
         * that polls them.
         */
        volatile Integer code;
        volatile String message;
        volatile CloudGameLoginData data;

        @Override
        public void onResult(int code, String message, CloudGameLoginData data) {
            this.message = message;
            this.data = data;
            // code is written last: await waits only for code, so message and data are already
            // visible by then.
            this.code = code;
        }

        Answer await() {
            ExampleHost.await(() -> code != null);
            return this;
        }
    }

    @After
    public void restore() {
        // gameAccountLoginTwoStepsAndLogout changes osdkType, so the value from the setup is put
        // back.
        ExampleHost.CORE.osdkType = host.setup.osdkType;
        PluginServers.issue(CloudHost.TOKEN, ExampleHost.ACCOUNT);
        WsChannelPeer.authCode = 0;
        SettingsJsonParser.put("cloudgame_token_config", null);
        // The flag is static in the companion and would otherwise carry over into the next test.
        MockEnvProxy.Companion.setMockLoggedIn(false);
        service.logoutByGameAccount(new Answer());
    }

    private Answer login() {
        Answer answer = new Answer();
        service.login(answer);
        return answer.await();
    }

    @Test
    public void loginExchangesThePlatformTokenForASession() {
        Answer answer = login();
        assertEquals(0, (int) answer.code);
        assertEquals("open_1001", ((CloudGameLoginResponse.LoginPayload) answer.data).getSdkOpenId());
        assertTrue(service.isLogin());
        assertEquals(answer.data.getAccessToken(), service.getAccessToken());
        assertEquals(1, service.getAgeType());
        // The sign-in form carries the platform token and the cloud extra's action, business and
        // link ids, plus the host's app id and package. osdk_type is sent as the code "1", not as
        // the type's name.
        Map<String, String> form = PluginServers.form(last(PluginServers.LOGIN));
        assertEquals(CloudHost.TOKEN, form.get("token"));
        assertEquals("1", form.get("osdk_type"));
        assertEquals(CloudHost.GAME_ID, form.get("package_name"));
        assertEquals(host.setup.appId, form.get("app_id"));
        assertEquals("act_77", form.get("action_id"));
        assertEquals("biz_9", form.get("business_extra"));
        assertEquals("lk_3", form.get("link_id"));
    }

    @Test
    public void aTokenTheSignInRefusesAnswersTheServersCode() {
        PluginServers.revoke(CloudHost.TOKEN);
        Answer answer = login();
        assertEquals(4003, (int) answer.code);
        assertEquals("token error", answer.message);
        assertFalse(service.isLogin());
        // With no session the age type is -1.
        assertEquals(-1, service.getAgeType());
    }

    @Test
    public void gameAccountLoginTwoStepsAndLogout() {
        // Under "Android_Merge" the account login is refused with -10 before returning, so the
        // code is read without await.
        ExampleHost.CORE.osdkType = "Android_Merge";
        Answer refused = new Answer();
        service.loginByGameAccount(new CloudGameLoginInfo("gu_1", "code_1"), refused);
        assertEquals(-10, (int) refused.code);

        // "Android_Official" goes out as osdk_type "3", with the game code in the form.
        ExampleHost.CORE.osdkType = "Android_Official";
        Answer byAccount = new Answer();
        service.loginByGameAccount(new CloudGameLoginInfo("gu_1", "code_1"), byAccount);
        assertEquals(0, (int) byAccount.await().code);
        Map<String, String> form = PluginServers.form(last(PluginServers.LOGIN));
        assertEquals("code_1", form.get("game_code"));
        assertEquals("3", form.get("osdk_type"));

        AtomicReference<String> token = new AtomicReference<>();
        AtomicReference<Map<String, Object>> extra = new AtomicReference<>();
        // First step of the split login: it fetches the platform token. onFailed also stores a
        // value, so the await ends and the assert shows the failure code.
        service.loginByGameAccountGPTokenBefore(new CloudGameGetGPTokenCallback() {
            @Override
            public void onSuccess(String gpToken, Map<String, Object> map) {
                extra.set(map);
                token.set(gpToken);
            }

            @Override
            public void onFailed(int code, String message) {
                token.set("failed " + code);
            }
        });
        ExampleHost.await(() -> token.get() != null);
        assertEquals(CloudHost.TOKEN, token.get());
        assertNotNull(extra.get());
        // Counted before the second step, so the assert below proves that exactly one more sign-in
        // was sent, carrying the new code.
        int logins = StandInServer.get().requests(PluginServers.LOGIN).size();
        Answer after = new Answer();
        service.loginByGameAccountGPTokenAfter(new CloudGameLoginInfo("gu_2", "code_2"), after);
        assertEquals(0, (int) after.await().code);
        assertEquals(logins + 1, StandInServer.get().requests(PluginServers.LOGIN).size());
        assertEquals("code_2", PluginServers.form(last(PluginServers.LOGIN)).get("game_code"));

        Answer logout = new Answer();
        // Logout answers before returning and empties the access token; the logout trace arrives
        // later, so it is awaited.
        service.logoutByGameAccount(logout);
        assertEquals(0, (int) logout.code);
        assertFalse(service.isLogin());
        assertEquals("", service.getAccessToken());
        ExampleHost.await(() -> PluginServers.traceSteps().contains("osdk_logout"));
    }

    @Test
    public void hostRequestsCarryTheAccessTokenWhileLoggedInUnlessBlackListed() {
        String token = login().data.getAccessToken();
        // Counting traces first lets awaitExitTrace skip those sent before this exitCloud.
        int sent = StandInServer.get().requests(PluginServers.TRACE).size();
        service.exitCloud();
        RecordedRequest loggedIn = awaitExitTrace(sent);
        assertEquals(token, loggedIn.getHeader("Access-Token"));

        SettingsJsonParser.put("cloudgame_token_config",
                "{\"cloud_game_inject_black_url\":[\"" + StandInServer.get().url("/osdk/common") + "\"]}");
        sent = StandInServer.get().requests(PluginServers.TRACE).size();
        service.exitCloud();
        assertNull(awaitExitTrace(sent).getHeader("Access-Token"));
    }

    @Test
    public void aHostOfflineTokenAnswerShowsTheLoginErrorDialog() {
        // The websocket peer answers auth with 4020. The plug-in returns that code and shows its
        // dialog, and the dialog's button closes it.
        WsChannelPeer.authCode = 4020;
        Answer answer = login();
        assertEquals(4020, (int) answer.code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CloudGameSimpleDialog);
        assertTrue(dialog.isShowing());
        assertEquals("登陆失败", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_right_btn);
        assertEquals("我知道了", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginIsReportedToTheTraceServerAndTheHostsAnalytics() {
        login();
        // Trace reports are sent asynchronously, so the test waits until all four get-token steps
        // have arrived.
        ExampleHost.await(() -> PluginServers.traceSteps().containsAll(List.of("osdk_get_gp_token_request",
                "osdk_get_gp_token_result", "osdk_get_access_token_request", "osdk_get_access_token_result")));
        // reduce keeps the last matching request.
        RecordedRequest result = StandInServer.get().requests(PluginServers.TRACE).stream()
                .filter(r -> "osdk_get_access_token_result".equals(PluginServers.form(r).get("step")))
                .reduce((a, b) -> b).get();
        assertEquals("ttlive_login", PluginServers.form(result).get("event_type"));
        assertEquals("act_77", PluginServers.form(result).get("action_id"));
        assertTrue(ExampleHost.CORE.events.stream().anyMatch(e -> e.name.equals("osdk_login_result")
                && "success".equals(e.params.optString("result")) && "open_1001".equals(e.params.optString("sdk_open_id"))));
        // The host's app log must record the login and take the open id as its user id. The cloud
        // client must also receive the internal login-result event.
        assertTrue(ExampleHost.APP_LOG.events.contains("login {\"method\":\"cloud_game\",\"success\":true}"));
        assertEquals("open_1001", ExampleHost.APP_LOG.userUniqueId);
        ExampleHost.await(() -> CloudClientPeer.received().stream().anyMatch(m ->
                m.contains("internal_sdk_event") && m.contains("cg_osdk_login_result")));
    }

    @Test
    public void aStaleOrUnreadableMockAccountFileIsDroppedAndKeepsTheCloud() throws Exception {
        File file = new File(ExampleHost.CORE.appContext.getExternalFilesDir(null), "gsdk_account_key.txt");
        // Two bad files: one 3 * 3600 seconds old, and one whose time "soon" is not a number. Each
        // must leave the mock flag off and be deleted.
        for (String content : List.of((System.currentTimeMillis() / 1000 - 3 * 3600) + ",stale_key", "soon,odd_key")) {
            write(file, content);
            MockEnvProxy.Companion.getInstance().initMockLoginInfo();
            assertFalse(MockEnvProxy.Companion.getMockLoggedIn());
            assertFalse(file.exists());
        }
    }

    @Test
    public void aCreateProductResultTheHostsAnalyticsRefusesStaysInTheReporter() {
        // Swaps in a core data service whose sendLog throws. The test has no assertion: it passes
        // only if onCreateProductResult lets no exception out.
        ServiceManager.registerService(ICoreDataService.class, new CoreDataService() {
            @Override
            public void sendLog(String event, JSONObject params) {
                throw new IllegalStateException("analytics closed");
            }
        });
        try {
            CloudEventImpl.INSTANCE.onCreateProductResult(new CloudGamePayInfo(), "o_1", "oo_1", "scheme_1", true, 0, "");
        } finally {
            // The registration is global, so ExampleHost.CORE is restored in finally even if the
            // call throws.
            ServiceManager.registerService(ICoreDataService.class, ExampleHost.CORE);
        }
    }

    private static RecordedRequest last(String path) {
        // With no request on the path, get(-1) throws IndexOutOfBoundsException.
        List<RecordedRequest> requests = StandInServer.get().requests(path);
        return requests.get(requests.size() - 1);
    }

    /** The exit-cloud trace sent after the first before ones (other traces may still be on their way). */
    private static RecordedRequest awaitExitTrace(int before) {
        AtomicReference<RecordedRequest> exit = new AtomicReference<>();
        ExampleHost.await(() -> {
            // Each poll skips the first `before` traces and takes the first later one whose step
            // is "osdk_exit_cloud".
            StandInServer.get().requests(PluginServers.TRACE).stream().skip(before)
                    .filter(r -> "osdk_exit_cloud".equals(PluginServers.form(r).get("step"))).findFirst().ifPresent(exit::set);
            return exit.get() != null;
        });
        return exit.get();
    }

    static void write(File file, String content) throws Exception {
        // FileWriter replaces any earlier content; MockEnvHostTest also writes its file through
        // this.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
    }
}
