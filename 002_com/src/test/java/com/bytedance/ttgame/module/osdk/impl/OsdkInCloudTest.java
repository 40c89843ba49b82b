package com.bytedance.ttgame.module.osdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import example.CloudHost;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult;
import com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl;
import com.bytedance.ttgame.module.osdk.impl.cloudgame.Proxy__OsdkCloudGameServiceImpl;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import standin.CloudClientPeer;
import standin.GameSdkServers;
import standin.PluginServers;
import standin.StandInServer;
import standin.WsChannelPeer;

/** G2: the cloudgame variant of the OSDK service, as the game calls it in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class OsdkInCloudTest {
    /**
     * JUnit builds a new instance for every test method, so these initializers start the host
     * again before each test.
     */
    private final ExampleHost host = ExampleHost.start();
    private final IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "cloudgame");
    /**
     * The plug-in's own service is kept so its token, risk info and login state can be compared
     * with what the OSDK reports.
     */
    private final ICloudGameService plugin = ExampleHost.service(ICloudGameService.class);

    /**
     * Success and failure store into the same reference, so tests tell the outcomes apart by the
     * result's gsdkError code.
     */
    private static <T> IAccountCallback<T> into(AtomicReference<T> result) {
        return new IAccountCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailed(T value) {
                result.set(value);
            }
        };
    }

    @Test
    public void logsInThroughThePluginGivesItsInfoAndLogsOut() throws Exception {
        AtomicReference<UserInfoResult> token = new AtomicReference<>();
        osdk.requestCloudGameToken(host.activity, into(token));
        ExampleHost.await(() -> token.get() != null);
        assertEquals(0, token.get().gsdkError.getCode());
        // A successful token request leaves the cloud's token as the SDK's access token.
        assertEquals(CloudHost.TOKEN, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());

        List<Object> login = new ArrayList<>();
        // The code function receives the login reason; the login request checked below carries
        // code_1, so the reason passed here is 1.
        osdk.loginByGameAccount(host.activity, "gu_9", (reason, risk) -> "code_" + reason,
                (code, msg, info) -> { login.add(code); login.add(info); });
        ExampleHost.await(() -> login.size() == 2);
        assertEquals(0, login.get(0));
        IOSDKCloudGameService.LoginUserInfo info = (IOSDKCloudGameService.LoginUserInfo) login.get(1);
        assertEquals(plugin.getAccessToken(), info.accessToken);
        assertEquals(ExampleHost.CORE.getUserUniqueId(), info.sdkOpenId);
        assertNotNull(info.sdkOpenId);
        // The last request recorded on the plug-in login endpoint is taken, so earlier logins do
        // not affect the check.
        List<okhttp3.mockwebserver.RecordedRequest> logins = StandInServer.get().requests(PluginServers.LOGIN);
        assertEquals("code_1", PluginServers.form(logins.get(logins.size() - 1)).get("game_code"));

        assertNotNull(plugin.getRiskControlInfo());
        assertEquals(plugin.getRiskControlInfo(), osdk.getRiskControlInfo());
        // The extra params are a JSON string whose risk_control_info entry equals the plug-in's
        // risk info.
        assertEquals(plugin.getRiskControlInfo(), new JSONObject(osdk.getExtraParams()).getString("risk_control_info"));

        List<Integer> logout = new ArrayList<>();
        osdk.logoutByGameAccount(host.activity, (code, msg) -> logout.add(code));
        ExampleHost.await(() -> logout.size() == 1);
        assertEquals(List.of(0), logout);
        // Logging out through the OSDK also leaves the plug-in logged out.
        assertFalse(plugin.isLogin());
    }

    /** A cloud that leaves the host platform's session out of the token extra: the game signs in with the cloud's token. */
    @Test
    public void aTokenWithoutTheHostSessionSignsInWithTheCloudToken() {
        // The flag is static on the peer, so it is restored in finally; otherwise later tests
        // would also get tokens without session fields.
        WsChannelPeer.sessionFields = false;
        try {
            AtomicReference<UserInfoResult> token = new AtomicReference<>();
            osdk.requestCloudGameToken(host.activity, into(token));
            ExampleHost.await(() -> token.get() != null);
            assertEquals(0, token.get().gsdkError.getCode());
            assertEquals(CloudHost.TOKEN, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        } finally {
            WsChannelPeer.sessionFields = true;
        }
    }

    @Test
    public void cloudMessagesReachTheHandlerAndTheGamesMessageIsSent() throws Exception {
        List<String> got = new ArrayList<>();
        IOSDKCloudGameService.OSDKMessageHandler handler = (type, data) -> got.add(type + " " + data);
        osdk.registerMessageHandler(handler);
        // The body is itself a JSON string; its type and data reach the handler joined by a space.
        CloudClientPeer.push(new JSONObject().put("action", "gamecp_custom")
                .put("body", new JSONObject().put("type", "gift").put("data", "{\"id\":3}").toString()).toString());
        ExampleHost.await(() -> !got.isEmpty());
        assertEquals(List.of("gift {\"id\":3}"), got);

        List<String> sent = send("score", "{\"v\":10}");
        assertEquals(List.of("ok"), sent);
        // The last message the cloud client peer received is the game's message, and its data sits
        // inside the nested body string.
        assertEquals("{\"v\":10}", new JSONObject(new JSONObject(CloudClientPeer.received().get(CloudClientPeer.received().size() - 1))
                .getString("body")).getString("data"));

        osdk.unregisterMessageHandler(handler);
        CloudClientPeer.push(new JSONObject().put("action", "gamecp_custom")
                .put("body", new JSONObject().put("type", "gift").put("data", "{\"id\":4}").toString()).toString());
        // Because send waits for its own answer, the earlier push has been handled by then, so an
        // unchanged count shows the unregistered handler was not called.
        send("sync", "{}");
        assertEquals(1, got.size());
    }

    /** Sends a game message and waits for its answer; anything the cloud pushed earlier has arrived by then. */
    private List<String> send(String type, String data) {
        List<String> sent = new ArrayList<>();
        osdk.sendCloudGameMessage(type, data, new IOSDKCloudGameService.OSDKMessageCallback() {
            @Override
            public void onSuccess() {
                sent.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                sent.add("fail " + code);
            }
        });
        ExampleHost.await(() -> !sent.isEmpty());
        return sent;
    }

    /** G2 pay: the plug-in's pay, then the order check; "paid" only when the player paid and the order server says so. */
    @Test
    public void paysThroughThePluginThenChecksTheOrder() {
        AtomicReference<UserInfoResult> token = new AtomicReference<>();
        osdk.requestCloudGameToken(host.activity, into(token));
        ExampleHost.await(() -> token.get() != null);
        List<Object> login = new ArrayList<>();
        osdk.loginByGameAccount(host.activity, "gu_5", (reason, risk) -> "code_5", (code, msg, info) -> login.add(code));
        ExampleHost.await(() -> login.size() == 1);

        // The order is marked paid both on the cloud client peer, for the plug-in's pay step, and
        // on the order server, for the status check that follows.
        CloudClientPeer.PAID_ORDERS.add("cp_paid_1");
        GameSdkServers.setOrderPaid("cp_paid_1");
        AtomicReference<String> answer = new AtomicReference<>();
        // The pay info is Base64-encoded JSON with the game's order id, an amount of 600 cents and
        // the product fields.
        String payInfo = java.util.Base64.getEncoder().encodeToString(("{\"cpOrderId\":\"cp_paid_1\",\"amountInCent\":600,"
                + "\"productId\":\"gems_60\",\"productName\":\"60 gems\",\"sdkParam\":\"{}\"}").getBytes());
        osdk.pay(host.activity, payInfo, "gems_60", null, (code, result) -> answer.set(code + " " + result.channelCode + " " + result.orderId));
        ExampleHost.await(() -> answer.get() != null);
        // The answer is the code, the channel code and the order id, all taken from the single pay
        // callback.
        assertEquals("0 0 cp_paid_1", answer.get());
        // reduce keeps the last order-status request; its sdk_open_id is open_ followed by the
        // cloud token.
        assertEquals("open_" + CloudHost.TOKEN, PluginServers.form(StandInServer.get().requests(GameSdkServers.ORDER_STATUS).stream()
                .reduce((a, b) -> b).get()).get("sdk_open_id"));
    }

    /** Pay's order check: paid only when the order server says status 2; unpaid after the retries, or no session, is cancelled. */
    @Test
    public void orderCheckAnswersPaidOnlyForStatusTwo() {
        // queryOrderStatus is called on the implementation, which is reached by unwrapping the
        // proxy the module manager returns.
        OsdkCloudGameServiceImpl impl = (OsdkCloudGameServiceImpl) ((Proxy__OsdkCloudGameServiceImpl) osdk).getProxy();
        // This login sets the session the order check reads, with open_pay as its open id.
        ModuleManager.INSTANCE.getService(IAccountService.class).loginWithCloudGameAwemeToken(host.activity, false, "at_pay", "open_pay", null);
        GameSdkServers.setOrderPaid("order_paid");
        assertEquals("0 0", check(impl, "order_paid"));
        assertEquals("1 -390009", check(impl, "order_unpaid"));
        // An unpaid order is queried five times in all before the check answers 1 with channel
        // code -390009.
        assertEquals(5, StandInServer.get().requests(GameSdkServers.ORDER_STATUS).stream()
                .filter(r -> "order_unpaid".equals(PluginServers.form(r).get("order_id"))).count());

        // Removing sdk_open_id leaves the check without a session.
        ModuleManager.settings.remove("sdk_open_id");
        assertEquals("1 -390009", check(impl, "order_paid"));
        // The single order_paid request is the one from the first check, so without a session the
        // paid order is cancelled without any request.
        assertEquals(1, StandInServer.get().requests(GameSdkServers.ORDER_STATUS).stream()
                .filter(r -> "order_paid".equals(PluginServers.form(r).get("order_id"))).count());
    }

    /**
     * Builds a pay result for the order, runs the order check and returns its code and channel
     * code joined by a space, for example "0 0" for a paid order.
     */
    private String check(OsdkCloudGameServiceImpl impl, String orderId) {
        AtomicReference<String> answer = new AtomicReference<>();
        ChannelPayResult payResult = new ChannelPayResult();
        payResult.orderId = orderId;
        impl.queryOrderStatus(host.activity, orderId, (code, result) -> answer.set(code + " " + result.channelCode), payResult);
        ExampleHost.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void cloudAuthorizeGivesTheAuthCode() throws Exception {
        AtomicReference<CloudAuthorizeResult> result = new AtomicReference<>();
        osdk.cloudAuthorize(host.activity, "user_info", into(result));
        ExampleHost.await(() -> result.get() != null);
        assertEquals(0, result.get().gsdkError.getCode());
        assertTrue(result.get().authCode.startsWith("ac_"));
        // The last cloud_authorize message the client peer received must name aw_client_key; the
        // whole message becomes the failure text.
        String request = CloudClientPeer.received().stream().filter(m -> m.contains("\"cloud_authorize\"")).reduce((a, b) -> b).get();
        assertTrue(request, request.contains("aw_client_key"));
    }
}
