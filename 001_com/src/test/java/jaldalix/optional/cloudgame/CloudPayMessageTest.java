package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import okhttp3.mockwebserver.RecordedRequest;
import standin.CloudClientPeer;
import standin.CloudGameServers;
import standin.PluginServers;
import standin.StandInServer;

/** Pay, custom messages, cloud authorize and device info, from the example host after a login. */
@RunWith(RobolectricTestRunner.class)
public class CloudPayMessageTest {
    private ICloudGameService service;

    @Before
    public void startAndLogin() throws Exception {
        CloudPlugin.start();
        service = ExampleHost.service(ICloudGameService.class);
        // The login must return 0, or no test here starts from a logged-in state.
        assertEquals(0, CloudPlugin.login(false));
    }

    @After
    public void stop() {
        CloudPlugin.stop();
    }

    /**
     * Builds a fixed 600-cent order for the given cp order id and blocks until the pay callback
     * answers.
     */
    private CloudGamePayResult pay(String cpOrderId) {
        CloudGamePayInfo info = new CloudGamePayInfo();
        info.setCpOrderId(cpOrderId);
        info.setAmountInCent(600);
        info.setProductId("gem_60");
        info.setProductName("60 gems");
        AtomicReference<CloudGamePayResult> result = new AtomicReference<>();
        service.pay(info, result::set);
        ExampleHost.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void payCreatesAnOrderAndReportsTheClientsResultWithTheMappedCode() {
        // The client peer reports orders in PAID_ORDERS as paid, which maps to SDK code 0.
        CloudClientPeer.PAID_ORDERS.add("cp_paid");
        assertEquals(0, pay("cp_paid").getSdkCode());
        List<RecordedRequest> orders = StandInServer.get().requests(CloudGameServers.CREATE_ORDER);
        // Takes the form of the latest create-order request, the one this pay made.
        Map<String, String> form = PluginServers.form(orders.get(orders.size() - 1));
        assertEquals("cp_paid", form.get("cp_order_id"));
        assertEquals("600", form.get("amount_in_cent"));
        // Finds the cloud_pay message sent for this cp order and takes the order id the server
        // gave it. The server's ORDERS map must lead from that id back to cp_paid.
        String orderId = CloudClientPeer.received().stream().filter(m -> m.contains("\"cloud_pay\"") && m.contains("\"cp_order_id\":\"cp_paid\""))
                .findFirst().map(m -> JsonParser.parseString(m).getAsJsonObject().get("order_id").getAsString()).orElse(null);
        assertEquals("cp_paid", CloudGameServers.ORDERS.get(orderId));

        CloudGamePayResult unpaid = pay("cp_unpaid");
        // An order the client does not pay comes back as UNION_PAY_CANCEL with the message
        // "unpaid".
        assertEquals(PayUtil.UNION_PAY_CANCEL, unpaid.getSdkCode());
        assertEquals("unpaid", unpaid.getSdkMessage());
    }

    @Test
    public void payLoggedOutAnswersNoLoginWithoutAnOrder() {
        CloudPlugin.logout();
        int orders = StandInServer.get().requests(CloudGameServers.CREATE_ORDER).size();
        assertEquals(PayUtil.UNION_ERROR_NO_LOGIN, pay("cp_out").getSdkCode());
        // When logged out, pay answers UNION_ERROR_NO_LOGIN before any create-order request is
        // sent.
        assertEquals(orders, StandInServer.get().requests(CloudGameServers.CREATE_ORDER).size());
    }

    @Test
    public void messagesReachTheCloudClientAndEveryRegisteredHandler() {
        AtomicReference<String> sent = new AtomicReference<>();
        service.sendMessage(new GameCustomMessage("chat", "hello cloud"), new MessageCallback() {
            public void onSuccess() { sent.set("ok"); }
            public void onFail(int code, String msg) { sent.set(code + " " + msg); }
        });
        ExampleHost.await(() -> sent.get() != null);
        assertEquals("ok", sent.get());
        // The outgoing message reaches the client peer with the gamecp_custom action and the data
        // unchanged.
        assertTrue(CloudClientPeer.received().stream().anyMatch(m -> m.contains("gamecp_custom") && m.contains("hello cloud")));

        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        MessageHandler one = m -> first.add(m.getType() + ":" + m.getData());
        MessageHandler two = m -> second.add(m.getType() + ":" + m.getData());
        service.registerMessageHandler(one);
        service.registerMessageHandler(two);
        // The body is itself a JSON string holding a type and data, which handlers receive as
        // "gift" and "7".
        String gift = "{\"action\":\"gamecp_custom\",\"body\":\"{\\\"type\\\":\\\"gift\\\",\\\"data\\\":\\\"7\\\"}\"}";
        CloudClientPeer.push(gift);
        ExampleHost.await(() -> first.size() == 1 && second.size() == 1);
        assertEquals("gift:7", first.get(0));
        service.unregisterMessageHandler(one);
        // After one handler is removed, a second push reaches only the other one, so its count
        // rises to 2 while the first stays at 1.
        CloudClientPeer.push(gift);
        ExampleHost.await(() -> second.size() == 2);
        assertEquals(1, first.size());
        // Removes the last handler so that none is left registered.
        service.unregisterMessageHandler(two);
    }

    /**
     * Holds either the response or the failure code, so callers cast the Object according to the
     * case.
     */
    private Object authorize(String clientKey) {
        AtomicReference<Object> result = new AtomicReference<>();
        service.cloudAuthorize("user_info", new CloudGameCallback<CloudGameAuthResponse>() {
            public void onSuccess(CloudGameAuthResponse r) { result.set(r); }
            public void onFail(int code, String msg) { result.set(code); }
        }, clientKey, null);
        ExampleHost.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void cloudAuthorizeReturnsTheAuthCodeAndRefusesWithoutKeyOrHostSupport() {
        Object granted = authorize(CloudPlugin.CLIENT_KEY);
        assertTrue(((CloudGameAuthResponse) granted).getAuthCode().startsWith("ac_"));
        // A key other than the plugin's client key fails with 10003, and an empty key fails with
        // -100.
        assertEquals(10003, authorize("other_key"));
        assertEquals(-100, authorize(""));
        // With support_authorize set to 0, the host is treated as unable to authorize and the call
        // fails with -101. The finally block sets it back to 1 even when the assertion fails.
        CloudGameEnvService.INSTANCE.putCommonParam("support_authorize", "0");
        try {
            assertEquals(-101, authorize(CloudPlugin.CLIENT_KEY));
        } finally {
            CloudGameEnvService.INSTANCE.putCommonParam("support_authorize", "1");
        }
    }

    @Test
    public void deviceInfoComesFromTheHostAppAndTheEncryptedOneFromTheServer() throws Exception {
        // Device info is filled in after login, so the test waits for the host's did to appear
        // before parsing it.
        ExampleHost.await(() -> service.getDeviceInfo().contains("\"did\":\"d_77\""));
        JSONObject info = new JSONObject(service.getDeviceInfo());
        assertEquals("oaid_77", info.getString("oaid"));
        assertEquals("aid_77", info.getString("android_id"));

        AtomicReference<Object> encrypted = new AtomicReference<>();
        service.getEncryptDeviceInfo(new CloudGameCallback<String>() {
            public void onSuccess(String json) { encrypted.set(json); }
            public void onFail(int code, String msg) { encrypted.set(code); }
        });
        ExampleHost.await(() -> encrypted.get() != null);
        JSONObject server = new JSONObject((String) encrypted.get());
        // The server encrypts the same oaid and android id that the host supplied, and passes the
        // did through in plain form.
        assertEquals(CloudGameServers.encrypt("oaid_77"), server.getString("encrypt_oaid"));
        assertEquals(CloudGameServers.encrypt("aid_77"), server.getString("encrypt_android_id"));
        assertEquals("d_77", server.getString("did"));

        CloudPlugin.logout();
        // After logout, getDeviceInfo returns a JSON object whose msg holds the not-logged-in text
        // in place of the device fields.
        assertEquals("用户未登录", new JSONObject(service.getDeviceInfo()).getString("msg"));
    }
}
