/*
 * Checks what starting the plug-in through the example host sets up: the activity stubs and
 * services, the cloud init results, and environment queries answered from the cloud extra. Each
 * instance starts the host as a field, so every test sees a freshly started host. Trace steps and
 * websocket commands arrive asynchronously, so they are awaited rather than read at once.
 */
package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.cloudgame.impl.CloudGameServiceImpl;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import example.ExampleHost;
import standin.PluginServers;
import standin.WsChannelPeer;

/** P1 plug-in start, P2 cloud environment init, P9 environment queries, through the example's host. */
@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {
    private final ExampleHost host = ExampleHost.start();
    private final ICloudGameService service = ExampleHost.service(ICloudGameService.class);

    @Test
    public void startRegistersTheStubsAndTheServices() {
        // Nine stubs are registered, and the single-top AppCompat stub must map to exactly the
        // health activity.
        assertEquals(9, ZeusTransformUtils.ACTIVITY_STUBS.size());
        assertArrayEquals(new String[]{"com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui.CloudGameHealthActivity"},
                ZeusTransformUtils.ACTIVITY_STUBS.get("com.bytedance.ttgame.tob.packer.cloudgame.StubActivity$AppCompat_T_SingleTop2"));
        assertTrue(service instanceof CloudGameServiceImpl);
        // List equality compares positions, so ICloudGameService must be registered before the
        // inner service.
        assertEquals(Arrays.asList(ICloudGameService.class, ICloudGameInnerService.class), ServiceManager.getLifecycleServices());
    }

    @Test
    public void initInTheCloudSetsTheEnvironmentAndRecordsTheLaunch() {
        assertEquals(Boolean.TRUE, host.initOk);
        assertTrue(ExampleHost.CORE.runningCloud);
        // Both ids come from the cloud extra that the example host supplies; the login form
        // carries the same values.
        assertEquals("act_77", CloudGameEnvService.INSTANCE.getCommonParams().get("action_id"));
        assertEquals("lk_3", CloudGameEnvService.INSTANCE.getCgLogExtraParams().get("link_id"));
        assertTrue(ExampleHost.CORE.events.stream().anyMatch(e -> e.name.equals("osdk_cloud_game_launch")));
        // The header flag is the integer 1, not a boolean.
        assertEquals(1, ExampleHost.APP_LOG.header.get("is_cloud_game"));
        ExampleHost.await(() -> PluginServers.traceSteps().contains("osdk_init_cloud_scene"));
    }

    @Test
    public void environmentQueriesAnswerFromTheCloudExtra() throws Exception {
        assertTrue(service.isRunningCloud());
        // The risk info is one JSON object: the cloud flag, the osdk type's name, and the action,
        // business and game ids from the cloud extra.
        JSONObject risk = new JSONObject(service.getRiskControlInfo());
        assertEquals(true, risk.get("is_cloud_env"));
        assertEquals("act_77", risk.get("action_id"));
        assertEquals("Android_GameId", risk.get("osdk_type"));
        assertEquals("biz_9", risk.get("business_extra"));
        assertEquals("g_42", risk.get("cg_gameid"));
        assertEquals("{\"cp\":\"x1\"}", service.getCpExtra());
        assertEquals("feed", service.getCloudGameLaunchScene());
        // The inner service answers single keys of the extra, such as the room id.
        assertEquals("room_5", ExampleHost.service(ICloudGameInnerService.class).getExtra("gamecp_room_id"));

        // exitCloud sends both an "osdk_exit_cloud" trace and a cloud_info_transmit command whose
        // comm_param.func_name is "exit".
        service.exitCloud();
        ExampleHost.await(() -> PluginServers.traceSteps().contains("osdk_exit_cloud"));
        assertTrue(WsChannelPeer.received("cloud_info_transmit").stream().anyMatch(cmd ->
                "exit".equals(cmd.getAsJsonObject("comm_param").get("func_name").getAsString())));
    }
}
