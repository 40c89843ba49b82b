/*
 * Queues a task on executor 4 and then one on executor 3, and checks that neither runs before the
 * main looper is drained. Executor 3's task must then run first, both on the main thread, and only
 * the 51 ms task may be reported slow.
 */
package com.bytedance.ttgame.core.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
public class SchedulerServiceTest {

    /** G8: the game's main and idle executors from the core service run on the main thread; a slow task is recorded. */
    @Test
    public void mainAndIdleTasksRunOnTheMainThreadAndASlowOneIsRecorded() {
        ExampleHost.start();
        ICoreInternalService core = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        List<String> ran = new ArrayList<>();
        // An anonymous class rather than a lambda, so toString gives the name the slow-task
        // monitor records.
        Runnable slow = new Runnable() {
            @Override
            public void run() {
                ran.add("idle:" + (Looper.myLooper() == Looper.getMainLooper()));
                SystemClock.sleep(51);
            }

            @Override
            public String toString() {
                return "slow-idle-task";
            }
        };
        core.getExecutor(4).execute(slow);
        core.getExecutor(3).execute(() -> {
            ran.add("main:" + (Looper.myLooper() == Looper.getMainLooper()));
            SystemClock.sleep(50);
        });
        // Nothing has run yet; both tasks wait on the main looper.
        assertTrue(ran.isEmpty());

        // Drains the main looper and runs both tasks inside this call; executor 4's task comes
        // second although it was queued first.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("main:true", "idle:true"), ran);
        // 50 ms is not over the limit, 51 ms is.
        assertEquals(List.of("slow-idle-task"), SchedulerService.monitor.getSlowTasks());
    }
}
