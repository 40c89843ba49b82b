/*
 * Starts the host with no cloud platform, so the game is not running in a cloud, and takes the
 * cloudgame variant of the OSDK service. Authorize must fail at once with -600999 and the
 * not-in-cloud message. Init and logout must still answer 0 through their asynchronous callbacks.
 */
package com.bytedance.ttgame.module.osdk.impl;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult;
import com.bytedance.ttgame.module.osdk.impl.cloudgame.R;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "example.outside")
public class CloudGameOsdkTest {
    /** Outside the cloud: authorize is refused with -600999, init and logout still answer 0. */
    @Test
    public void outsideTheCloudAuthorizeIsRefused() {
        ExampleHost.Setup outside = new ExampleHost.Setup();
        outside.cloudPlatform = null;
        ExampleHost host = ExampleHost.start(outside);
        IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "cloudgame");

        AtomicReference<CloudAuthorizeResult> failed = new AtomicReference<>();
        osdk.cloudAuthorize(host.activity, "user_info", new IAccountCallback<CloudAuthorizeResult>() {
            @Override
            public void onSuccess(CloudAuthorizeResult result) {
            }

            @Override
            public void onFailed(CloudAuthorizeResult result) {
                failed.set(result);
            }
        });
        // The result is read without waiting, so the refusal must reach onFailed before
        // cloudAuthorize returns.
        assertEquals(-600999, failed.get().gsdkError.getCode());
        assertEquals(host.activity.getString(R.string.gsdk_osdk_not_cloud_game), failed.get().gsdkError.getMessage());

        List<Integer> answers = new ArrayList<>();
        // Init and logout answer later, so their codes are collected in arrival order and the test
        // waits until both are in.
        osdk.init(host.activity.getApplication(), true, null, (code, msg) -> answers.add(code));
        osdk.logoutByGameAccount(host.activity, (code, msg) -> answers.add(code));
        ExampleHost.await(() -> answers.size() == 2);
        assertEquals(List.of(0, 0), answers);
    }
}
