/*
 * Exercises ILinkService after a cloud-game token sign-in. It covers the OAuth link, query and
 * release, and the cloud-game auth-code link. It also covers the error codes for a missing
 * activity, a cancelled OAuth, a server refusal and a down link server, and the phone-number
 * dialog. Results arrive through callbacks stored in AtomicReferences: await waits until one is
 * set, and platforms reduces a result to its platform codes, 4 for the default OAuth scopes and 2
 * for phone here.
 */
package com.bytedance.ttgame.module.account.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.sdk.module.account.platform.douyin.Proxy__DouyinAuthorizeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import standin.GameSdkServers;
import standin.PluginServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LinkServiceTest {
    private ExampleHost host;
    private ILinkService link;

    @Before
    public void signIn() {
        host = ExampleHost.start();
        ModuleManager.INSTANCE.getService(IAccountService.class)
                .loginWithCloudGameAwemeToken(host.activity, false, "at-" + UUID.randomUUID(), "open-1", null);
        link = ModuleManager.INSTANCE.getService(ILinkService.class);
    }

    private static LinkResult await(AtomicReference<LinkResult> result) {
        // Returns only once the callback has stored a result.
        ExampleHost.await(() -> result.get() != null);
        return result.get();
    }

    private static List<Integer> platforms(LinkResult result) {
        List<Integer> codes = new ArrayList<>();
        // linkInfo order is kept, so the List.of comparisons also check order.
        for (LinkInfo info : result.linkInfo) codes.add(info.getPlatformCode());
        return codes;
    }

    /** G4: OAuth link, query and release against the link server, as the game calls the service. */
    @Test
    public void linksThroughOAuthThenQueriesAndReleases() {
        AtomicReference<LinkResult> linked = new AtomicReference<>();
        link.linkAuth(host.activity, link.getDefaultScopeInfo(), linked::set);
        // The OAuth result is fed in by hand, with RESULT_OK and no Intent.
        link.onActivityResult(Proxy__DouyinAuthorizeService.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(List.of(4), platforms(await(linked)));

        AtomicReference<LinkResult> queried = new AtomicReference<>();
        link.queryLinkInfo(false, queried::set);
        // The query must return code 0 and still list the platform linked above.
        assertEquals(0, await(queried).gsdkError.getCode());
        assertEquals(List.of(4), platforms(queried.get()));

        AtomicReference<LinkResult> released = new AtomicReference<>();
        link.linkRelease(new LinkReleaseModel(4, false), released::set);
        assertEquals(List.of(), platforms(await(released)));
    }

    /** G4: the default scopes are the app's configured ones; the cloud-game link takes the auth code the host app grants in the cloud. */
    @Test
    public void linksWithTheCloudAuthCode() {
        ScopeInfo scopes = link.getDefaultScopeInfo();
        assertEquals(Set.of("video.list"), scopes.getScope());
        assertEquals(Set.of("mobile"), scopes.getOptionalScopeSelected());
        assertEquals(Set.of(), scopes.getOptionalScopeNotSelected());
        AtomicReference<LinkResult> linked = new AtomicReference<>();
        // There is no onActivityResult here; the cloud-game path gets its code without the OAuth
        // activity round trip.
        link.linkAuthCloudGame(host.activity, scopes, linked::set);
        assertEquals(List.of(4), platforms(await(linked)));
        // PluginServers.form parses the recorded request body, and authorize_code must be the
        // granted one, recognised by its ac_ prefix.
        assertTrue(PluginServers.form(last(GameSdkServers.LINK_AUTHORIZE)).get("authorize_code").startsWith("ac_"));
    }

    private static okhttp3.mockwebserver.RecordedRequest last(String path) {
        // The list holds every request to path, so the last one belongs to this test.
        List<okhttp3.mockwebserver.RecordedRequest> requests = StandInServer.get().requests(path);
        return requests.get(requests.size() - 1);
    }

    /** A cancelled OAuth is -100001, a phone link without activity a client error, a server refusal keeps its code, a network failure is -103001. */
    @Test
    public void cancelServerErrorAndNetworkFailure() {
        ScopeInfo phone = new ScopeInfo();
        phone.setPlatformCode(2);
        AtomicReference<LinkResult> noActivity = new AtomicReference<>();
        // With platform 2 and a null activity, the result is read without await, so the callback
        // must already have run.
        link.linkAuth(null, phone, noActivity::set);
        assertEquals(-105999, noActivity.get().gsdkError.getCode());

        AtomicReference<LinkResult> cancelled = new AtomicReference<>();
        link.linkAuth(host.activity, link.getDefaultScopeInfo(), cancelled::set);
        // Also read without await: the callback runs inside onActivityResult.
        link.onActivityResult(Proxy__DouyinAuthorizeService.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(-100001, cancelled.get().gsdkError.getCode());

        AtomicReference<LinkResult> refused = new AtomicReference<>();
        // No link was made in this test before the release; the server's code 3 and message must
        // reach the result unchanged.
        link.linkRelease(new LinkReleaseModel(4, false), refused::set);
        assertEquals(3, await(refused).gsdkError.getCode());
        assertEquals("link not found", refused.get().gsdkError.getMessage());

        // A static switch on GameSdkServers; the finally resets it so later tests reach the link
        // server again.
        GameSdkServers.linkServerDown = true;
        try {
            AtomicReference<LinkResult> failed = new AtomicReference<>();
            link.queryLinkInfo(false, failed::set);
            assertEquals(-103001, await(failed).gsdkError.getCode());
        } finally {
            GameSdkServers.linkServerDown = false;
        }
    }

    /** G4: the phone dialog sends a code, starts the countdown, refuses bad input and links with the right code. */
    @Test
    public void phoneDialogSendsCodeAndLinksThePhone() {
        ScopeInfo phone = new ScopeInfo();
        phone.setPlatformCode(2);
        AtomicReference<LinkResult> linked = new AtomicReference<>();
        link.linkAuth(host.activity, phone, linked::set);
        // linkAuth with platform 2 shows the dialog at once, so the latest dialog is this one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = dialog.findViewById(R.id.et_mobile);
        EditText code = dialog.findViewById(R.id.et_code);
        TextView send = dialog.findViewById(R.id.send_code);

        // A number that is too short is rejected before the full one is tried.
        mobile.setText("1380013");
        send.performClick();
        assertEquals(host.activity.getString(R.string.gsdk_account_phone_number_error), ShadowToast.getTextOfLatestToast());

        mobile.setText("13800138000");
        send.performClick();
        // The button is disabled asynchronously, so the test waits for it; its label then starts
        // the countdown at 60s.
        ExampleHost.await(() -> !send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // GameSdkServers keeps the code it issued for each number, so the test can type the right
        // one later.
        String sent = GameSdkServers.sentCode(mobile.getText().toString());
        assertNotNull(sent);

        code.setText("12");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(host.activity.getString(R.string.gsdk_account_verification_code_error), ShadowToast.getTextOfLatestToast());

        code.setText(sent);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(List.of(2), platforms(await(linked)));
        assertFalse(dialog.isShowing());
    }

    /** G4: without the SMS template setting the phone dialog still sends the code. */
    @Test
    public void phoneDialogSendsCodeWithoutTheTemplateSetting() {
        // The template setting is removed before the dialog opens, so the send path runs with no
        // template id.
        ModuleManager.settings.remove("sms_template_id");
        ScopeInfo phone = new ScopeInfo();
        phone.setPlatformCode(2);
        // The link result is not checked; the throwaway reference only fills the callback
        // parameter.
        link.linkAuth(host.activity, phone, new AtomicReference<LinkResult>()::set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = dialog.findViewById(R.id.et_mobile);
        mobile.setText("13900139000");
        dialog.findViewById(R.id.send_code).performClick();
        // The test passes once the server has recorded a code for this number.
        ExampleHost.await(() -> GameSdkServers.sentCode(mobile.getText().toString()) != null);
    }
}
