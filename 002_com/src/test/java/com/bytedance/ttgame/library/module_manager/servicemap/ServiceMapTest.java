/*
 * Walks __GSDKServiceMap__.serviceMap, keyed by interface name with implementation class names as
 * values. For each key with one loadable implementation, it checks that ModuleManager returns an
 * instance of it. For IOSDKCloudGameService, which has two variants, each variant is looked up by
 * name.
 */
package com.bytedance.ttgame.library.module_manager.servicemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceMapTest {
    /** G1: every class the map names that exists is what the module manager gives; variants by name. */
    @Test
    public void mapResolvesEveryProxyThatExists() throws Exception {
        int resolved = 0;
        for (Map.Entry<String, String[]> entry : __GSDKServiceMap__.serviceMap.entrySet()) {
            for (String name : entry.getValue()) {
                // Every listed name must carry the SDK package prefix, even classes that are not
                // on the classpath.
                assertTrue(name, name.startsWith("com.bytedance.ttgame."));
                Class<?> impl;
                try {
                    impl = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Classes missing from the test classpath are skipped rather than failed.
                    continue;
                }
                // Only keys with exactly one name are resolved without a variant name; multi-name
                // keys are covered by the named lookups below.
                if (entry.getValue().length == 1) {
                    Object service = ModuleManager.INSTANCE.getService(Class.forName(entry.getKey()));
                    assertTrue(name, impl.isInstance(service));
                    resolved++;
                }
            }
        }
        // At least three keys must actually resolve, so a map whose classes were all skipped
        // cannot pass.
        assertTrue(resolved >= 3);
        // Both variants share a simple class name and differ only by package, so comparing Class
        // objects tells them apart.
        assertEquals(com.bytedance.ttgame.module.osdk.impl.cloudgame.Proxy__OsdkCloudGameServiceImpl.class,
                ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "cloudgame").getClass());
        assertEquals(com.bytedance.ttgame.module.osdk.impl.unionaccount.Proxy__OsdkCloudGameServiceImpl.class,
                ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "unionaccount").getClass());
    }
}
