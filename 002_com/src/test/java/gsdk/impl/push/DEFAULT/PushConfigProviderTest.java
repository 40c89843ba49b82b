/*
 * Starts push through the push service after giving the app a version name, version code and
 * UPDATE_VERSION_CODE meta-data, then reads what the push SDK received. The version values come
 * from the package manager, and the debug flag from the push_debug setting. The game's push config
 * supplies settings and the permission choice. A second start with no config and no debug setting
 * shows the defaults: permission is requested and debug is off.
 */
package gsdk.impl.push.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.bytedance.push.PushBody;
import com.bytedance.push.PushSdk;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
public class PushConfigProviderTest {

    /** G11: the game starts push through its push service; the push SDK gets every app value. */
    @Test
    public void pushSdkGetsTheAppValues() {
        ExampleHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test set the values the push service reads
        // for its app info.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "4.4.1";
        info.versionCode = 441;
        info.applicationInfo.metaData = new android.os.Bundle();
        info.applicationInfo.metaData.putInt("UPDATE_VERSION_CODE", 44100);
        // With push_debug set to true, the push SDK is started in debug mode.
        ModuleManager.settings.put("push_debug", "true");
        IPushService push = ModuleManager.INSTANCE.getService(IPushService.class);
        PushConfig config = new PushConfig();
        config.autoRequestPermission = false;
        config.settings.put("sender", "gsdk");

        push.start(app, config);

        com.bytedance.push.a_2 appInfo = PushSdk.configuration.appInfo;
        // The aid, app name and channel are not set in this test.
        assertEquals(246810, appInfo.aid);
        assertEquals("Cloud Game", appInfo.appName);
        assertEquals(441, appInfo.versionCode);
        assertEquals("4.4.1", appInfo.versionName);
        assertEquals(44100, appInfo.updateVersionCode);
        assertEquals("example", appInfo.channel);
        assertEquals(Map.of("sender", "gsdk"), PushSdk.configuration.settings);
        // The config's false is passed to the SDK both as the string option
        // auto_request_permission and as its own flag.
        assertEquals("false", PushSdk.configuration.options.get("auto_request_permission"));
        assertFalse(PushSdk.autoRequestPermission);
        assertTrue(PushSdk.debug);
        assertTrue(PushSdk.pushAllowed);
        assertEquals(1, PushSdk.redBadges.size());
        // For an empty push body, the installed notification builder returns null.
        assertNull(PushSdk.notificationBuilder.a(app, 1, new PushBody(), null));

        // Without a config permission is requested; outside the push test environment debug is off.
        ModuleManager.settings.remove("push_debug");
        // A null config leaves permission requests on, and with push_debug removed, debug is off.
        push.start(app, null);
        assertTrue(PushSdk.autoRequestPermission);
        assertFalse(PushSdk.debug);
    }
}
