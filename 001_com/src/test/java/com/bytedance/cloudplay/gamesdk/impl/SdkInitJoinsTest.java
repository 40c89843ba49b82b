/*
 * Checks what the SDK init starts besides the scenes. A debug flag in the cloud config makes the
 * debug widget appear, and AppLifecycle follows the last resumed activity. Each test starts the
 * peers and inits on its own, and @After hides the widget and destroys the SDK so that no state
 * carries over.
 */
package com.bytedance.cloudplay.gamesdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.debug.DebugTool;
import com.bytedance.cloudplay.gamesdk.impl.utils.AppLifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import standin.CloudClientPeer;

import example.CloudHost;

/** What the SDK init starts beside the scenes: the debug tool and the current-activity tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = CloudHost.SANDBOX)
public class SdkInitJoinsTest {

    @After
    public void destroy() {
        // Hides the debug widget before destroying the SDK, so that a later test does not start
        // with the widget still shown.
        DebugTool.inst().showDebugWidget(false);
        ByteCloudGameSdk.inst().destroy();
    }

    @Test
    public void debugFlagOfTheCloudConfigShowsTheDebugWidget() throws Exception {
        // Grants the overlay permission so the widget can be drawn; the config then sets debug to
        // 1.
        ShadowSettings.setCanDrawOverlays(true);
        CloudHost.startPeers(CloudClientPeer.HMY, CloudHost.openInfo("{\"debug\":1,\"network_detect_switch\":false}"));
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);
        CloudHost.await(() -> DebugTool.inst().isShown());
    }

    @Test
    public void currentActivityIsTheLastResumedOne() throws Exception {
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{\"network_detect_switch\":false}"));
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // setup() resumes each activity in turn, so the second is current. Pausing it and resuming
        // the first moves the current one back.
        assertSame(second.get(), AppLifecycle.getCurrentAt());
        second.pause();
        first.resume();
        assertSame(first.get(), AppLifecycle.getCurrentAt());
    }
}
