/*
 * Reads the plugin package's manifest through the PackageManager and launches every proxy activity
 * declared in this test's package. Each one must report the same plugin package through
 * getPluginPkgName, and the launch modes are tallied. It then resolves the push provider's
 * authority, checks its class and process, and sets it up.
 */
package com.bytedance.cloudplay.gamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyComponentsTest {

    @Test
    public void declaredProxyActivitiesReportTheirPluginAndTheServerManagerStarts() throws Exception {
        ExampleHost.start();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Asks for both activities and providers so that one PackageInfo covers the two checks.
        PackageInfo info = pm.getPackageInfo("jaldalix.plugin.cloudgame", PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS);
        List<String> singleTop = new ArrayList<>();
        int proxies = 0;
        for (ActivityInfo activity : info.activities) {
            // Activities from other packages are skipped, so only proxies in this test's package
            // are counted.
            if (!activity.name.startsWith(getClass().getPackage().getName())) {
                continue;
            }
            proxies++;
            Activity proxy = Robolectric.buildActivity(Class.forName(activity.name).asSubclass(Activity.class)).setup().get();
            // The method is called by reflection, since the proxies share no type that the test
            // declares.
            String plugin = (String) proxy.getClass().getMethod("getPluginPkgName").invoke(proxy);
            assertEquals("com.bytedance.cloudplay.gamesdk.plugin", plugin);
            if (activity.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                singleTop.add(proxy.getClass().getSimpleName());
            }
        }
        // Five proxy activities are expected, three of them declared singleTop.
        assertEquals(5, proxies);
        assertEquals(3, singleTop.size());

        ProviderInfo provider = pm.resolveContentProvider("jaldalix.plugin.cloudgame.servermanager.push", 0);
        assertEquals(ServerManager_push.class.getName(), provider.name);
        // The provider must run in a process whose name ends in :push.
        assertTrue(provider.processName.endsWith(":push"));
        ContentProvider manager = Robolectric.setupContentProvider(ServerManager_push.class, provider.authority);
        assertTrue(manager instanceof ServerManager_push);
    }
}
