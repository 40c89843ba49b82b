/*
 * Checks that a host started without a cloud platform still runs the plug-in in the cloud when a
 * mock account file is present. The file holds "seconds,key"; the test writes a time 1800 seconds
 * old. It then expects the file to be consumed, init to report ok, and a launch event to be
 * recorded. The login's token request must carry the key, and the sign-in token must begin with
 * "mock_key_9_". The test runs in its own sandbox because the environment is per process.
 */
package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import example.ExampleHost;
import okhttp3.mockwebserver.RecordedRequest;
import standin.PluginServers;
import standin.StandInServer;

/** P14: a phone with a fresh mock account file starts the plug-in in the mock environment (own sandbox). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "example.mock")
public class MockEnvHostTest {
    @Test
    public void aFreshMockAccountFileStartsThePluginAndLogsInWithTheMockToken() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gsdk_account_key.txt");
        // 1800 seconds old is accepted, while the three-hour-old file in PluginLoginTest is
        // dropped.
        PluginLoginTest.write(file, (System.currentTimeMillis() / 1000 - 1800) + ",key_9");
        ExampleHost.Setup setup = new ExampleHost.Setup();
        setup.cloudPlatform = null;
        ExampleHost host = ExampleHost.start(setup);
        // Reading the file at start deletes it.
        assertFalse(file.exists());
        assertEquals(Boolean.TRUE, host.initOk);
        assertTrue(ExampleHost.CORE.events.stream().anyMatch(e -> e.name.equals("osdk_cloud_game_launch")));
        ICloudGameService service = ExampleHost.service(ICloudGameService.class);
        assertTrue(service.isRunningCloud());

        // Starts at 1, which the login is not expected to answer, so await waits for a real code.
        AtomicInteger code = new AtomicInteger(1);
        service.login((c, m, d) -> code.set(c));
        ExampleHost.await(() -> code.get() != 1);
        assertEquals(0, code.get());
        assertTrue(service.isLogin());
        List<RecordedRequest> tokens = StandInServer.get().requests(PluginServers.MOCK_TOKEN);
        assertEquals("key_9", tokens.get(tokens.size() - 1).getRequestUrl().queryParameter("account_id"));
        List<RecordedRequest> logins = StandInServer.get().requests(PluginServers.LOGIN);
        assertTrue(PluginServers.form(logins.get(logins.size() - 1)).get("token").startsWith("mock_key_9_"));
    }
}
