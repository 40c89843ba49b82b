/*
 * Runs IRealNameService.twiceVerify against the newest account in the user database. It checks the
 * form sent to VERIFY_CENTER, the success log, and the error returned for a success, an empty
 * token and an unreachable account server.
 */
package com.bytedance.ttgame.module.compliance.impl.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.Proxy__MainInternalService;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import okhttp3.mockwebserver.RecordedRequest;
import standin.GameSdkServers;
import standin.PluginServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyTaskTest {
    private ExampleHost host;
    /**
     * Each verifyLatest call increments this first, so its inserted account has the largest login
     * time.
     */
    private long loginTime = 1_000_000_000_000_000L;

    private GSDKError verifyLatest(String token) {
        UserInfoData latest = new UserInfoData();
        latest.token = token;
        // Pre-increment gives a strictly larger value on every call, so the row inserted here is
        // the one twiceVerify is expected to pick.
        latest.loginTime = ++loginTime;
        ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(latest);
        AtomicReference<GSDKError> answer = new AtomicReference<>();
        ModuleManager.INSTANCE.getService(IRealNameService.class).twiceVerify(host.activity, 7, answer::set);
        // The answer arrives asynchronously; await blocks until it is set.
        ExampleHost.await(() -> answer.get() != null);
        return answer.get();
    }

    /** G6: the twice verify of the latest stored account: success, refusal and a lost answer. */
    @Test
    public void twiceVerifyOfTheLatestAccount() {
        host = ExampleHost.start();
        // With 11 the form's operationType is verify_v2; without the setting it is verify.
        ModuleManager.settings.put("identity_verify_type", 11);

        assertEquals(0, verifyLatest("verify-token").getCode());
        List<RecordedRequest> sent = StandInServer.get().requests(GameSdkServers.VERIFY_CENTER);
        Map<String, String> form = PluginServers.form(sent.get(sent.size() - 1));
        assertEquals("verify_v2", form.get("operationType"));
        assertEquals("verify-token", form.get("token"));
        assertEquals("1", form.get("verify_status"));
        assertEquals("purple", form.get("theme"));
        assertEquals("cp", form.get("enter_type"));
        assertEquals("online", form.get("environment"));
        assertEquals(host.activity.getPackageName(), form.get("real_packge_name"));
        String logs = String.join("\n", Proxy__MainInternalService.LOGS);
        assertTrue(logs, logs.contains("gsdk_realname_verify_success {\"code\":\"0\",\"data\":\"{\\\"operation\\\":\\\"verify_v2\\\"}\",\"result_code\":0,\"service_mouth\":true}"));

        // Without the setting the task still runs, as "verify"; an account without token is refused.
        ModuleManager.settings.remove("identity_verify_type");
        // The empty token gets 1001, yet a request is still sent: sent is a live list, and its
        // last form reads verify, not verify_v2.
        GSDKError refused = verifyLatest("");
        assertEquals(1001, refused.getCode());
        form = PluginServers.form(sent.get(sent.size() - 1));
        assertEquals("verify", form.get("operationType"));

        // put returns the previous URL so the finally can restore it; /down gives no usable
        // answer.
        Object accountServer = ModuleManager.settings.put("account_bsdk_url", StandInServer.get().url("/down/"));
        try {
            GSDKError lost = verifyLatest("verify-token");
            assertEquals(RealNameExtensionManagerKt.ERROR_CODE_HTTP_PASSPORT_STATUS_COMMON, lost.getCode());
            // A lost answer keeps the underlying exception on the error.
            assertNotNull(lost.getException());
        } finally {
            ModuleManager.settings.put("account_bsdk_url", accountServer);
        }
    }
}
