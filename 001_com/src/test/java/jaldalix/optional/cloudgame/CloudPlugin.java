package jaldalix.optional.cloudgame;

import example.CloudHost;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import standin.CloudClientPeer;
import standin.CloudGameServers;
import standin.PluginServers;

/** The example host with the game in the cloud, and a login. */
final class CloudPlugin {
    /**
     * These tests keep a plug-in of their own (a sandbox of another instrumentation config): the
     * plug-in is started once per sandbox, with these tests' host settings.
     */
    static final String SANDBOX = "jaldalix.plugin.cloudgame.jobs";
    static final String CLIENT_KEY = "aw_client_key";
    static final String LOGIN_FAIL_TIPS = "未成年人当前时段无法登录";

    private CloudPlugin() {
    }

    static ExampleHost start() {
        ExampleHost host = ExampleHost.start(new ExampleHost.Setup()
                .setting("cloud_device_info_config", "{\"device_info_enable\":true}")
                .setting("cloudgame_teamplay_config", "{\"cloudgame_health_interval\":1800,\"cloudgame_login_fail\":\"" + LOGIN_FAIL_TIPS + "\"}"));
        CloudClientPeer.CLIENT_KEYS.add(CLIENT_KEY);
        CloudGameServers.DEVICES.put("log_1", Map.of("did", "d_77", "oaid", "oaid_77", "android_id", "aid_77", "ip", "10.0.0.7"));
        return host;
    }

    /** Logs in with the cloud's token bound to an account; the login's code. */
    static int login(boolean needAntiAddiction) {
        PluginServers.issue(CloudHost.TOKEN, new PluginServers.Account(9001, 1, false, needAntiAddiction));
        AtomicReference<Integer> code = new AtomicReference<>();
        ExampleHost.service(ICloudGameService.class).login((CloudGameLoginCallback) (c, msg, data) -> code.set(c));
        ExampleHost.await(() -> code.get() != null);
        return code.get();
    }

    static void logout() {
        AtomicReference<Integer> code = new AtomicReference<>();
        ExampleHost.service(ICloudGameService.class).logoutByGameAccount((CloudGameLoginCallback) (c, msg, data) -> code.set(c));
        ExampleHost.await(() -> code.get() != null);
    }
}
