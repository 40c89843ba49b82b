/*
 * Tests AccountConfigImpl, the configuration the passport SDK reads. It covers the host, GET and
 * POST through its network with the environment header taken from the shared_prefs_doraemon
 * preferences, and certificate-error mapping. It also checks that the Turing captcha service it
 * returns answers through TuringCallback for a live activity, a finishing activity, no activity
 * and a missing app id.
 */
package com.bytedance.ttgame.module.account.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.Proxy__MainInternalService;
import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;
import com.ss.android.account.dbtring.TuringService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.security.cert.CertificateExpiredException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.ExampleHost;
import okhttp3.mockwebserver.RecordedRequest;
import standin.GameSdkServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {
    private ExampleHost host;
    private Application app;

    @Before
    public void setUp() {
        host = ExampleHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** G5: the passport SDK's config: host, GET with common params and POST on the stand-in server, BOE header, cert date. */
    @Test
    public void accountConfigAnswersThePassportSdk() throws Exception {
        // commit() writes synchronously, so the preferences are in place before the config is
        // built and used.
        app.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).edit()
                .putBoolean("boe_flag_open", true).putString("boe_header", "boe_env_1").commit();
        AccountConfigImpl config = new AccountConfigImpl(app);
        String host = config.host();
        // All later requests go to this StandInServer URL.
        assertEquals(StandInServer.get().url("/passport/"), host);

        List<HttpHeader> headers = new ArrayList<>();
        // A caller header that must reach the server unchanged, checked on the recorded request.
        headers.add(new HttpHeader("X-Ss-Stub", "abc"));
        NetworkResponse info = config.getNetwork().executeGet(0, host + "account/info/", headers);
        assertEquals(200, info.status);
        // The reply echoes boe_env_1, the value stored under boe_header, which shows that the
        // header was sent.
        assertEquals("{\"message\":\"success\",\"data\":{\"env\":\"boe_env_1\"}}", info.body);
        // Matched ignoring case, since HTTP header names are case-insensitive.
        assertTrue(info.headers.stream().anyMatch(h -> h.getName().equalsIgnoreCase("X-TT-LOGID")));
        List<RecordedRequest> got = StandInServer.get().requests(GameSdkServers.PASSPORT_ACCOUNT_INFO);
        assertEquals("abc", got.get(got.size() - 1).getHeader("X-Ss-Stub"));
        // The caller never passed aid, yet 246810 is expected on both GET and POST.
        assertEquals("246810", got.get(got.size() - 1).getRequestUrl().queryParameter("aid"));

        // got is read again without a new lookup, so its last element is this POST, whose map is
        // sent as a form body while aid stays in the query.
        NetworkResponse posted = config.getNetwork().executePost(1, host + "account/info/", Map.of("mobile", "13800000000"), new ArrayList<>());
        assertTrue(posted.body, posted.body.contains("\"env\":\"boe_env_1\""));
        assertEquals("mobile=13800000000", got.get(got.size() - 1).getBody().clone().readUtf8());
        assertEquals("246810", got.get(got.size() - 1).getRequestUrl().queryParameter("aid"));

        // The SSLHandshakeException carries only a CertificateExpiredException's text, so the
        // mapping to -100030 must come from that type and text.
        assertEquals(-100030, config.getNetwork().checkResponseException(app,
                new javax.net.ssl.SSLHandshakeException(new CertificateExpiredException("NotAfter").toString())));
        assertEquals(0, config.getNetwork().checkResponseException(app, new java.io.IOException("reset")));

        // Without BOE no environment header is sent.
        app.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).edit().clear().commit();
        NetworkResponse online = new AccountConfigImpl(app).getNetwork().executeGet(0, host + "account/info/", new ArrayList<>());
        assertTrue(online.body.contains("\"env\":\"online\""));
    }

    /** G5: the captcha service the config hands to the passport SDK verifies on the registered activity. */
    @Test
    public void captchaServiceAnswersEveryBranch() {
        // getTuringService must hand back the module's IBdTuringService instance itself.
        TuringService turing = new AccountConfigImpl(app).getTuringService();
        assertSame(ModuleManager.INSTANCE.getService(IBdTuringService.class), turing);
        IBdTuringService service = (IBdTuringService) turing;
        List<String> answers = new ArrayList<>();

        // With a live activity, verify answers success once the main looper is idled, and logs
        // turing_verify_result with the scene.
        service.registerDialogContext(new WeakReference<>(host.activity));
        turing.verify(24, "data", callback(answers));
        ExampleHost.idleMain();
        assertEquals(List.of("success"), answers);
        assertTrue(Proxy__MainInternalService.LOGS.get(Proxy__MainInternalService.LOGS.size() - 1)
                .startsWith("turing_verify_result {\"scene\":24"));

        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        // A finishing activity must count as unusable, so this verify answers fail.
        closing.finish();
        service.registerDialogContext(new WeakReference<>(closing));
        turing.verify(24, "data", callback(answers));
        ExampleHost.idleMain();
        // No activity at all: fails at once.
        service.registerDialogContext(new WeakReference<>(null));
        turing.verify(24, "data", callback(answers));
        assertEquals(List.of("success", "fail", "fail"), answers);

        // The captcha SDK does not start without an app id.
        Object appId = ModuleManager.settings.remove("app_id");
        // remove returned the old value, so finally can put it back for other tests.
        try {
            new BdTruingImpl().verify(24, "data", callback(answers));
        } finally {
            ModuleManager.settings.put("app_id", appId);
        }
        // The fourth fail came without idling the main looper.
        assertEquals(List.of("success", "fail", "fail", "fail"), answers);
    }

    private static TuringService.TuringCallback callback(List<String> answers) {
        // Records each answer as a word, so one list shows the order of outcomes across verify
        // calls.
        return new TuringService.TuringCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFail() {
                answers.add("fail");
            }
        };
    }
}
