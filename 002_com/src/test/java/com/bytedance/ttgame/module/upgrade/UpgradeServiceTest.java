/*
 * Calls every method declared on the upgrade interface by reflection, with arguments built from
 * parameter types. Each call must add one entry to the hot-update service's call log, naming the
 * method and its arguments. Each call must also return a non-null value unless it is void, and
 * leave a proxyExit record in the API monitor.
 */
package com.bytedance.ttgame.module.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.thanos.api.IThanosService;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

    /** G10: every upgrade call reaches the hot-update service with its arguments. */
    @Test
    public void everyUpgradeCallReachesTheHotUpdateService() throws Exception {
        ExampleHost host = ExampleHost.start();
        IUpgradeService upgrade = ModuleManager.INSTANCE.getService(IUpgradeService.class);
        Method[] methods = IUpgradeService.class.getDeclaredMethods();
        // The count of 28 is fixed, so adding or removing an interface method fails the test until
        // the count is updated.
        assertEquals(28, methods.length);
        for (Method method : methods) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            // An Activity gets the host activity, a boolean gets true, a String gets a fixed APK
            // path, and other classes are built with their no-argument constructors; interface
            // parameters stay null.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Activity.class) {
                    args[i] = host.activity;
                } else if (types[i] == boolean.class) {
                    args[i] = true;
                } else if (types[i] == String.class) {
                    args[i] = "/data/app/new.apk";
                } else if (!types[i].isInterface()) {
                    args[i] = types[i].getDeclaredConstructor().newInstance();
                }
            }
            // The index before the call is where the call's own entry must appear, so earlier
            // entries are ignored.
            int before = IThanosService.CALLS.size();
            Object result = method.invoke(upgrade, args);
            // The expected entry is the method name, a space and the argument array as
            // Arrays.toString prints it.
            assertEquals(method.getName() + " " + Arrays.toString(args), IThanosService.CALLS.get(before));
            if (method.getReturnType() != void.class) {
                assertNotNull(method.getName(), result);
            }
            // The monitor must record the exit of the UpgradeService proxy for this method.
            assertTrue(ModuleApiMonitor.CALLS.contains("proxyExit com.bytedance.ttgame.module.upgrade.UpgradeService#" + method.getName()));
        }
    }
}
