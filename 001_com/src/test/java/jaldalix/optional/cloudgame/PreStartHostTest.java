/*
 * Runs the plug-in with pre-start on and trace reports off, in its own sandbox because these
 * settings are read once per process. It also tests TagCountDownLatch, which holds actions until
 * every counted tag reaches zero. With pre-start, the host's init answer comes at once, a login
 * queued before both inits still succeeds, and no trace is sent. The latch tests fix its order:
 * the constructor's action runs first, then the runOnFinished actions in the order they were
 * added. Later actions run at once, including one added from another thread while the last
 * countDown is still running.
 */
package jaldalix.optional.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;
import kotlin.Unit;
import standin.CloudClientPeer;
import standin.PluginServers;
import standin.StandInServer;

/** A host with pre-start on and trace reports off (settings read once per process: own sandbox). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "example.prestart")
public class PreStartHostTest {
    @Test
    public void preStartAnswersTheHostAtOnceAndRunsTheQueuedLoginAfterBothInits() {
        ExampleHost host = ExampleHost.start(new ExampleHost.Setup()
                .setting("cloud_pre_start_config", "{\"enable\":true}")
                .setting("cloud_trace_report_config", "{\"report_enable\":false}"));
        assertEquals(Boolean.TRUE, host.initOk);
        AtomicInteger code = new AtomicInteger(1);
        ExampleHost.service(ICloudGameService.class).login((c, m, d) -> code.set(c));
        ExampleHost.await(() -> code.get() != 1);
        assertEquals(0, code.get());
        // Trace reports are off, so not a single trace request may arrive.
        assertEquals(0, StandInServer.get().requests(PluginServers.TRACE).size());

        // A cloud scene that fails (a config without the open info) leaves the host with the one answer it had.
        List<Boolean> answers = new CopyOnWriteArrayList<>();
        int inits = initMessages();
        // "{}" has no open info, so the cloud scene init fails.
        CloudClientPeer.setConfigInfo("{}");
        new CloudGameInitInterceptor(new TagCountDownLatch(() -> Unit.INSTANCE))
                .intercept(host.activity, (ok, msg) -> add(answers, ok));
        // The init message to the cloud client shows the interceptor has gone far enough; answers
        // must then still hold only the one true.
        ExampleHost.await(() -> initMessages() > inits);
        assertEquals(List.of(true), answers);
    }

    private static int initMessages() {
        return (int) CloudClientPeer.received().stream().filter(m -> m.contains("init_from_gameCPSDK")).count();
    }

    @Test
    public void theLatchRunsItsActionsOnlyOnceEveryTagIsDown() {
        List<String> ran = new ArrayList<>();
        TagCountDownLatch latch = new TagCountDownLatch(() -> add(ran, "realInit"));
        latch.setCount("osdk_init", 1);
        latch.setCount("gamesdk_init", 1);
        latch.runOnFinished(() -> add(ran, "login"));
        latch.countDown("osdk_init");
        // A tag that was never set changes nothing.
        latch.countDown("other");
        assertTrue(ran.isEmpty());
        latch.countDown("gamesdk_init");
        assertEquals(List.of("realInit", "login"), ran);
        // Once every tag is down, runOnFinished runs the action at once. A further countDown does
        // not run the earlier actions again.
        latch.runOnFinished(() -> add(ran, "late"));
        latch.countDown("gamesdk_init");
        assertEquals(List.of("realInit", "login", "late"), ran);
    }

    @Test
    public void anActionRegisteredWhileTheLastCountDownRunsTheActionsStillRuns() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        AtomicReference<TagCountDownLatch> latch = new AtomicReference<>();
        Thread login = new Thread(() -> latch.get().runOnFinished(() -> add(ran, "login")));
        latch.set(new TagCountDownLatch(() -> {
            login.start();
            // Holds the init action until the login thread has ended or is BLOCKED on a monitor.
            // runOnFinished is therefore called while the last countDown is still running.
            while (login.isAlive() && login.getState() != Thread.State.BLOCKED) {
                Thread.onSpinWait();
            }
            return add(ran, "realInit");
        }));
        latch.get().setCount("gamesdk_init", 1);
        latch.get().countDown("gamesdk_init");
        login.join();
        // The login action must still run, and after realInit.
        assertEquals(List.of("realInit", "login"), ran);
    }

    /**
     * Returns Unit so that it can serve as the body of the Kotlin function lambdas.
     */
    private static <T> Unit add(List<T> ran, T name) {
        ran.add(name);
        return Unit.INSTANCE;
    }
}
