package com.bytedance.ttgame.core.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulerServiceTest {

    @Test
    public void mainAndIdleTasksRunOnTheMainThreadAndASlowOneIsRecorded() {
        List<String> ran = new ArrayList<>();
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
        SchedulerService.getExecutor(4).execute(slow);
        SchedulerService.getExecutor(3).execute(() -> {
            ran.add("main:" + (Looper.myLooper() == Looper.getMainLooper()));
            SystemClock.sleep(50);
        });
        assertTrue(ran.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("main:true", "idle:true"), ran);
        // 50 ms is not over the limit, 51 ms is.
        assertEquals(List.of("slow-idle-task"), SchedulerService.monitor.getSlowTasks());
    }
}
