/*
 * Starts the example host without a cloud platform and checks that init still answers ok, with the
 * NOT_IN_CLOUD message. The plug-in records no launch and reports itself outside the cloud, so its
 * queries fall back: the launch scene is "mobile" and the device info is a JSON message.
 */
package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import example.ExampleHost;

/** A game not running in the cloud (the SDK's environment is per process: own sandbox). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "example.outside")
public class OutsideCloudHostTest {
    @Test
    public void outsideTheCloudTheHostIsAnsweredAndThePluginStaysIdle() {
        ExampleHost.Setup setup = new ExampleHost.Setup();
        // Without a cloud platform the SDK finds no cloud environment.
        setup.cloudPlatform = null;
        ExampleHost host = ExampleHost.start(setup);
        assertEquals(Boolean.TRUE, host.initOk);
        assertEquals(Result.NOT_IN_CLOUD.message, host.initMsg);
        assertFalse(ExampleHost.CORE.runningCloud);
        assertFalse(ExampleHost.CORE.events.stream().anyMatch(e -> e.name.equals("osdk_cloud_game_launch")));
        ICloudGameService service = ExampleHost.service(ICloudGameService.class);
        assertFalse(service.isRunningCloud());
        assertEquals("mobile", service.getCloudGameLaunchScene());
        assertEquals("{\"msg\":\"非云游戏环境不支持调用当前接口\"}", service.getDeviceInfo());
    }
}
