/*
 * Application subclass that prepares the plugin environment while its base context is attached. It
 * first wraps the incoming context for the plugin package and hands only the wrapped context to
 * the superclass. It then registers nine host stub activity class names with ZeusTransformUtils.
 * Each registration pairs one stub with the plugin activity class names it may carry, under the
 * same plugin package string. Registration happens after super.attachBaseContext returns, so the
 * base class is already attached when the stubs are recorded.
 */
package com.bytedance.ttgame.tob.cloudgame;

import android.content.Context;

import com.volcengine.zeus.ZeusApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PluginApplication extends ZeusApplication {

    @Override
    public void attachBaseContext(Context context) {
        // wrapperContextForParams returns a plain object, so it is cast back to Context before
        // use.
        Context wrapperContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        // The superclass gets the wrapped context, never the raw one passed in, so anything it
        // builds from its base context goes through the wrapper.
        super.attachBaseContext(wrapperContext);

        // Register the host's stub activities; the array lists plugin activities bound to a stub
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$Activity",
                new String[0], "jaldalix.plugin.cloudgame"
        );
        // Each stub name is the host package string plus a nested-class suffix joined with a
        // dollar sign, the binary name form of an inner class. A typo in either part registers a
        // name that matches no class.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$Activity_T",
                new String[]{"com.bytedance.cloudplay.gamesdk.debug.PermissionCheckActivity"}, "jaldalix.plugin.cloudgame"
        );
        // This stub, Activity_T and AppCompat_T_SingleTop2 bind a plugin activity; the other stubs
        // get empty arrays.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$Activity_T_Sensor",
                new String[]{"com.bytedance.cloudplay.gamesdk.impl.dialog.WebViewActivity"}, "jaldalix.plugin.cloudgame"
        );
        // The AppCompat stubs from here on differ only in their suffix and are all registered with
        // the same plugin package string.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$AppCompat",
                new String[0], "jaldalix.plugin.cloudgame"
        );
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$AppCompat_T",
                new String[0], "jaldalix.plugin.cloudgame"
        );
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$AppCompat_T_SingleInstanceActivity",
                new String[0], "jaldalix.plugin.cloudgame"
        );
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$AppCompat_T_SingleTaskActivity",
                new String[0], "jaldalix.plugin.cloudgame"
        );
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$AppCompat_T_SingleTopActivity",
                new String[0], "jaldalix.plugin.cloudgame"
        );
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.cloudgame" + ".StubActivity$AppCompat_T_SingleTop2",
                new String[]{"com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui.CloudGameHealthActivity"},
                "jaldalix.plugin.cloudgame"
        );
    }

    private static void registerActivityStub(String stubActivity, String... pluginActivities) {
        throw new RuntimeException("stub");
    }
}
