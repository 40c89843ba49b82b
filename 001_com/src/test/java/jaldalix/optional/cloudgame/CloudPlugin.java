package jaldalix.optional.cloudgame;

import example.CloudHost;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import standin.CloudGameServers;
import standin.PluginServers;

/** The example host with the game in the cloud, these tests' host settings, and a login. */
final class CloudPlugin {
    static final String CLIENT_KEY = "aw_client_key";
    static final String LOGIN_FAIL_TIPS = "未成年人当前时段无法登录";

    private CloudPlugin() {
    }

    /** The example host, device info allowed, a 30 minutes health interval, logged out (a fresh health session). */
    static ExampleHost start() {
        ExampleHost host = ExampleHost.start();
        SettingsJsonParser.put("cloud_device_info_config", "{\"device_info_enable\":true}");
        // The health interval is in seconds: 1800 seconds is the 30 minutes named above.
        SettingsJsonParser.put("cloudgame_teamplay_config", "{\"cloudgame_health_interval\":1800,\"cloudgame_login_fail\":\"" + LOGIN_FAIL_TIPS + "\"}");
        CloudGameServers.DEVICES.put("log_1", Map.of("did", "d_77", "oaid", "oaid_77", "android_id", "aid_77", "ip", "10.0.0.7"));
        logout();
        return host;
    }

    /** Back to the example host's settings and account, logged out. */
    static void stop() {
        logout();
        SettingsJsonParser.put("cloud_device_info_config", null);
        SettingsJsonParser.put("cloudgame_teamplay_config", null);
        // login() binds the token to account 9001, so it is issued again here to
        // ExampleHost.ACCOUNT.
        PluginServers.issue(CloudHost.TOKEN, ExampleHost.ACCOUNT);
    }

    /** Logs in with the cloud's token bound to an account; the login's code. */
    static int login(boolean needAntiAddiction) {
        // The last flag of the account carries needAntiAddiction, so a test can choose whether the
        // sign-in asks for anti-addiction.
        PluginServers.issue(CloudHost.TOKEN, new PluginServers.Account(9001, 1, false, needAntiAddiction));
        AtomicReference<Integer> code = new AtomicReference<>();
        ExampleHost.service(ICloudGameService.class).login((CloudGameLoginCallback) (c, msg, data) -> code.set(c));
        // The callback can arrive on another thread, so the reference stays null until it has run.
        ExampleHost.await(() -> code.get() != null);
        return code.get();
    }

    static void logout() {
        AtomicReference<Integer> code = new AtomicReference<>();
        ExampleHost.service(ICloudGameService.class).logoutByGameAccount((CloudGameLoginCallback) (c, msg, data) -> code.set(c));
        ExampleHost.await(() -> code.get() != null);
    }
}
