/*
 * Drives the unionaccount variant of the OSDK service, whose login, risk info and logout go
 * through the Union SDK's service. Callbacks are checked straight after each call, so this variant
 * answers before the call returns. One test makes the game's code function depend on the risk
 * info, so a successful login proves the risk info reached it. The other returns no code and
 * expects -1 with an empty user.
 */
package com.bytedance.ttgame.module.osdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.tob.optional.union.UnionService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
public class UnionAccountOsdkTest {
    /** G3: the unionaccount variant logs in with the game's code, gives risk info and logs out through the Union SDK. */
    @Test
    public void unionVariantLogsInGivesRiskInfoAndLogsOut() {
        ExampleHost host = ExampleHost.start();
        ((UnionService) ExampleHost.service(IUnionService.class)).riskControlInfo = "{\"risk_level\":1}";
        // The risk info assigned on the Union service just above is what the OSDK variant returns.
        IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "unionaccount");
        assertEquals("{\"risk_level\":1}", osdk.getRiskControlInfo());

        List<Object> login = new ArrayList<>();
        // The code function returns a code only when it receives the expected risk info; otherwise
        // it returns null, and the login fails as in the next test.
        osdk.loginByGameAccount(host.activity, "player-7",
                (reason, risk) -> risk.equals("{\"risk_level\":1}") ? "code-" + reason : null,
                (code, msg, info) -> { login.add(code); login.add(info); });
        // The result is read without waiting, so the login callback must already have run.
        assertEquals(0, login.get(0));
        IOSDKCloudGameService.LoginUserInfo info = (IOSDKCloudGameService.LoginUserInfo) login.get(1);
        assertNotNull(info.accessToken);
        // The SDK open id is the game account passed to the login.
        assertEquals("player-7", info.sdkOpenId);

        List<Integer> logout = new ArrayList<>();
        osdk.logoutByGameAccount(host.activity, (code, msg) -> logout.add(code));
        assertEquals(List.of(0), logout);
    }

    /** A refused login reaches the game with the SDK's code and an empty user. */
    @Test
    public void refusedUnionLoginGivesItsCodeAndNoUser() {
        ExampleHost host = ExampleHost.start();
        IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "unionaccount");
        List<Object> login = new ArrayList<>();
        // Returning null as the game code makes the login fail.
        osdk.loginByGameAccount(host.activity, "player-8", (reason, risk) -> null,
                (code, msg, info) -> { login.add(code); login.add(info); });
        assertEquals(-1, login.get(0));
        // On refusal the user info object is still passed, but its access token is null.
        assertNull(((IOSDKCloudGameService.LoginUserInfo) login.get(1)).accessToken);
    }
}
