/*
 * Robolectric tests for DebugTool's floating log widget and its overlay-permission flow. Before
 * each test the singleton in the static sInstance field is set to null by reflection and inited
 * again with the current Application. The first test logs a line, shows the widget through the
 * window manager shadow, and checks that its copy button fills the clipboard and shows a toast.
 * The other two tests take the permission path. Without overlay permission, showDebugWidget starts
 * PermissionCheckActivity, which opens the system overlay settings and shows the widget once the
 * result comes back. A plain Activity caller gets the settings answer through a callback, even
 * after a recreate.
 */
package com.bytedance.cloudplay.gamesdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import example.ExampleHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DebugToolTest {
    private Application app;

    @Before
    public void freshTool() throws Exception {
        ExampleHost.start();
        // Each Robolectric test has its own Application; the tool keeps the first one it was given.
        Field instance = DebugTool.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Writing null into the static field makes inst() build a new tool, so init binds this
        // test's Application; otherwise the window manager and clipboard checked below would
        // belong to an earlier test.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        DebugTool.inst().init(app);
    }

    @Test
    public void widgetListsLoggedLinesAndCopiesThem() {
        // Overlay permission is granted up front, so showDebugWidget shows the widget directly
        // instead of launching PermissionCheckActivity, which is the next test's path.
        ShadowSettings.setCanDrawOverlays(true);
        DebugTool.e("DebugToolTest", "line for the widget");
        // DebugTool.e also writes to logcat at ERROR level, checked through ShadowLog before the
        // widget exists.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("DebugToolTest").get(0).type);
        DebugTool.inst().showDebugWidget(true);

        assertTrue(DebugTool.inst().isShown());
        // The widget is the last view added to the window manager; its root holds the copy button
        // at child 0 and a ScrollView wrapping the lines TextView at child 1, so the casts here
        // follow that layout.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ViewGroup root = (ViewGroup) views.get(views.size() - 1);
        TextView lines = (TextView) ((ScrollView) root.getChildAt(1)).getChildAt(0);
        // Lines appear in logcat form, level letter and tag first, as in E/DebugToolTest: line for
        // the widget.
        assertTrue(lines.getText().toString().contains("E/DebugToolTest: line for the widget"));

        ((Button) root.getChildAt(0)).performClick();
        // After the copy click, the primary clip must hold exactly the shown text, and the latest
        // toast must be the copy string resource.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(lines.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(jaldalix.plugin.cloudgame.R.string.debug_copy_to_clip_borad), ShadowToast.getTextOfLatestToast());

        // Hiding removes the widget again, so isShown turns false.
        DebugTool.inst().showDebugWidget(false);
        assertFalse(DebugTool.inst().isShown());
    }

    @Test
    public void withoutOverlayPermissionTheCheckActivityAsksAndShowsOnGrant() {
        // With overlays denied, showDebugWidget(true) shows nothing yet and starts
        // PermissionCheckActivity instead.
        ShadowSettings.setCanDrawOverlays(false);
        DebugTool.inst().showDebugWidget(true);
        assertFalse(DebugTool.inst().isShown());

        // The application shadow records the started intent; its component must name the check
        // activity.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), launch.getComponent().getClassName());
        // The plug-in framework runs it in the host stub the plug-in binds it to.
        assertTrue(ZeusTransformUtils.ACTIVITY_STUBS.values().stream()
                .anyMatch(bound -> Arrays.asList(bound).contains(launch.getComponent().getClassName())));
        // A reused activity must act on the intent it was handed last.
        Intent first = new Intent(launch).putExtra("show_debug_widget", false);
        // Built from first, whose show_debug_widget extra is false, then set up; clearing its
        // recorded starts leaves only what follows the recreate and newIntent for the assertions
        // below.
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, first).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        // Recreated (rotated) while the settings screen is open: it waits for that one.
        controller.recreate();
        ShadowActivity shadow = shadowOf(controller.get());
        assertNull(shadow.getNextStartedActivityForResult());
        controller.newIntent(launch);
        // Read after newIntent handed over launch: the request is the overlay settings screen with
        // the package: URI of this app.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // The permission is granted before the result arrives, and the result code is
        // RESULT_CANCELED, so the widget shows only because the activity checks the permission
        // itself rather than trusting the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Idling the main looper runs posted work before the widget state and the finishing flag
        // are read.
        shadowOf(controller.get().getMainLooper()).idle();
        assertTrue(DebugTool.inst().isShown());
        // The last intent carried show_debug_widget true, so the widget is shown and the activity
        // finishes itself.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void activityCallerGetsTheSettingsAnswerAlsoAfterARecreate() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        // A plain Activity is the caller here; the answer comes through the callback into the
        // AtomicReference.
        DebugTool.checkSystemWindowPermission(controller.get(), answer::set);
        // Idling runs posted work so that the settings request is recorded before it is read.
        shadowOf(controller.get().getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The recreated instance must not issue a second settings request.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // The result goes to the recreated instance; overlays are still denied, so the callback
        // gets FALSE although the code is RESULT_OK.
        shadowOf(controller.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(Boolean.FALSE, answer.get());
    }
}
