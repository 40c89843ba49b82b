package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui.CloudGameHealthActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import example.ExampleHost;
import jaldalix.plugin.cloudgame.R;
import standin.CloudGameServers;
import standin.StandInServer;
import standin.WsChannelPeer;

/** Anti-addiction: health polling after a login that needs it, and the blocking screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudGameHealthTest {
    /**
     * The host's activity is where the plugin starts the health screen, so nextScreen reads from
     * it.
     */
    private ExampleHost host;

    @Before
    public void start() throws Exception {
        host = CloudPlugin.start();
        CloudGameServers.PLAYED.clear();
        CloudGameServers.maxPlaySeconds = 1800;
        CloudGameServers.curfew = false;
    }

    @After
    public void endCurfew() {
        CloudGameServers.curfew = false;
        CloudPlugin.stop();
    }

    /** Moves the clock on to the next poll and waits until the health server got it. */
    private void poll(int seconds) {
        // Counts requests before moving the clock, so a request from an earlier poll cannot end
        // the wait.
        int before = StandInServer.get().requests(CloudGameServers.HEALTH).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ExampleHost.await(() -> StandInServer.get().requests(CloudGameServers.HEALTH).size() > before);
    }

    private Intent nextScreen() {
        ExampleHost.await(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, unlike the peek that is used to wait for it.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(CloudGameHealthActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String tips(CloudGameHealthActivity screen) {
        // Runs pending main-thread work so the tips are set before they are read.
        ExampleHost.idleMain();
        return ((TextView) screen.findViewById(R.id.tv_health_tips)).getText().toString();
    }

    @Test
    public void timeLimitOpensTheScreenWithTheHoursBackKeepsItAndItsButtonExits() {
        assertEquals(0, CloudPlugin.login(true));
        poll(10);
        // Ten seconds of idling are reported as ten seconds played under the key open_9001.
        assertEquals(10, (int) CloudGameServers.PLAYED.get("open_9001"));
        // Another 1800 seconds passes the 1800-second limit set in @Before.
        poll(1800);
        Intent intent = nextScreen();
        assertEquals(3, intent.getIntExtra("health_type", 0));
        // The 1800-second limit comes back as "0.5" in the exit_time_node extra, in hours, and the
        // screen's tips format it into the force-exit text.
        assertEquals("0.5", intent.getStringExtra("exit_time_node"));

        CloudGameHealthActivity screen = Robolectric.buildActivity(CloudGameHealthActivity.class, intent).setup().get();
        assertEquals(String.format(CloudGameTeamplayConfig.Companion.loadConfig().getForceExitTips(), "0.5"), tips(screen));
        screen.onBackPressed();
        // Back is ignored, so the screen stays until its exit button is pressed.
        assertFalse(screen.isFinishing());
        // Counts messages before the click so that get(exits) is the exit message.
        int exits = WsChannelPeer.received("cloud_info_transmit").size();
        screen.findViewById(R.id.tv_health_exit).performClick();
        ExampleHost.await(() -> WsChannelPeer.received("cloud_info_transmit").size() > exits);
        JsonObject exit = WsChannelPeer.received("cloud_info_transmit").get(exits);
        assertEquals(Scene.Function.EXIT, exit.getAsJsonObject("comm_param").get("func_name").getAsString());
    }

    @Test
    public void curfewOpensTheScreenWithTheCurfewText() {
        assertEquals(0, CloudPlugin.login(true));
        CloudGameServers.curfew = true;
        poll(10);
        Intent intent = nextScreen();
        assertEquals(4, intent.getIntExtra("health_type", 0));
        CloudGameHealthActivity screen = Robolectric.buildActivity(CloudGameHealthActivity.class, intent).setup().get();
        assertEquals(CloudGameTeamplayConfig.Companion.loadConfig().getCurfewTips(), tips(screen));
    }

    @Test
    public void loginRefusedWith101101OpensTheScreenWithTheLoginFailText() {
        // With the curfew on before login, the login itself is refused and the screen opens with
        // health type 199.
        CloudGameServers.curfew = true;
        assertEquals(101101, CloudPlugin.login(true));
        Intent intent = nextScreen();
        assertEquals(199, intent.getIntExtra("health_type", 0));
        CloudGameHealthActivity screen = Robolectric.buildActivity(CloudGameHealthActivity.class, intent).setup().get();
        assertEquals(CloudPlugin.LOGIN_FAIL_TIPS, tips(screen));
    }

    @Test
    public void logoutStopsThePolling() {
        assertEquals(0, CloudPlugin.login(true));
        poll(10);
        CloudPlugin.logout();
        int sessions = playSessions();
        // Idles for three times the limit after logout. No new play sessions and no screen may
        // follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3 * 1800));
        assertEquals(sessions, playSessions());
        assertNull(shadowOf(host.activity).peekNextStartedActivity());
        // Sessions were counted before logout, so the equality above does not hold trivially.
        assertTrue(sessions > 0);
    }

    private static int playSessions() {
        return (int) ExampleHost.CORE.events.stream().filter(e -> e.name.equals("osdk_play_session")).count();
    }
}
