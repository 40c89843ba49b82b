/*
 * Runs tasks on the Android main thread in one of two ways, chosen by an integer type fixed at
 * construction. Type 3 posts each task through a Handler bound to the main looper. Type 4 adds a
 * one-shot idle handler to the main message queue. Both paths wrap the task in MainRunnable, which
 * times it and reports any run longer than 50 ms to SchedulerService.monitor. Every method first
 * calls PatchProxy, and when that returns a result, the method uses it in place of its own body.
 */
package com.bytedance.ttgame.core.scheduler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

import timber.log.Timber;

public class CoreMainExecutor implements Executor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is 3 or 4 when built through create. The public constructor accepts any value, and
     * execute passes over tasks for any other type without running them.
     */
    private final int type;
    private final Handler mainHandler;
    /**
     * Milliseconds, compared against SystemClock.uptimeMillis differences in MainRunnable.
     */
    private static final long LONG_MAIN_TASK_TIME = 50;
    /**
     * Caches the main queue for the reflection path below API 23. It is volatile so that the
     * double-checked lock in execute publishes it to other threads.
     */
    private volatile MessageQueue mainQueue = null;

    public CoreMainExecutor(int type) {
        this.type = type;
        // Binding to the main looper here means every post and queue lookup targets the main
        // thread, whichever thread built or calls the executor.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false,
                "0c876dac1046d922377342e04ab8ab4f") != null) {
            return;
        }
        // 3: post to the main thread, 4: run when the main thread is idle
        if (type == 3) {
            mainHandler.post(new MainRunnable(task, type));
        } else if (type == 4) {
            // Looper.getQueue exists from API 23 (M), so only there can the main queue be read
            // directly from any thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mainHandler.getLooper().getQueue().addIdleHandler(new CoreIdleHandler(task, type));
            } else {
                // Below M, Looper.myQueue returns the calling thread's queue, which is the main
                // queue only when the caller is already on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Looper.myQueue().addIdleHandler(new CoreIdleHandler(task, type));
                } else {
                    // The lookup runs once if it succeeds. If it returns null, the field stays
                    // null, this task is not queued, and the next call tries again.
                    if (mainQueue == null) {
                        synchronized (CoreMainExecutor.class) {
                            if (mainQueue == null) {
                                mainQueue = getMainMessageQueueUnderLowAndroidBuild();
                            }
                        }
                    }
                    if (mainQueue != null) {
                        mainQueue.addIdleHandler(new CoreIdleHandler(task, type));
                    }
                }
            }
        }
    }

    /**
     * Reads the main Looper's private mQueue field by reflection. Any failure is logged under the
     * GScheduler tag and null is returned.
     */
    private MessageQueue getMainMessageQueueUnderLowAndroidBuild() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ccb6f63d532605d8a32d92cea50695df");
        if (result != null) {
            return (MessageQueue) result.result;
        }
        try {
            Class<?> looper = Class.forName("android.os.Looper");
            Field field = looper.getDeclaredField("mQueue");
            field.setAccessible(true);
            return (MessageQueue) field.get(mainHandler.getLooper());
        } catch (Throwable t) {
            Timber.tag("GScheduler").e("reflect get main queue failed, %s", t.getMessage());
        }

        return null;
    }

    /**
     * Only types 3 and 4 are accepted; for example, create(5) throws
     * UnsupportedOperationException.
     */
    static Executor create(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, null, changeQuickRedirect, true,
                "6684922bfefb991792eacd8056a9e216");
        if (result != null) {
            return (Executor) result.result;
        }
        if (3 != type && 4 != type) {
            throw new UnsupportedOperationException("can not create MainExecutor for type " + type);
        }

        return new CoreMainExecutor(type);
    }

    public static class MainRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Runnable target;
        private final int type;

        public MainRunnable(Runnable task, int type) {
            target = task;
            this.type = type;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "d23e2cfd7cfc84b64030f8edbe3e2a3f") != null) {
                return;
            }
            // Time is taken before and after the task, so a task that runs 80 ms is reported and
            // one of exactly 50 ms is not. If the task throws, no report is made. A null target
            // does nothing.
            long start = SystemClock.uptimeMillis();
            if (target != null) {
                target.run();
                long time = SystemClock.uptimeMillis() - start;
                if (time > LONG_MAIN_TASK_TIME) {
                    // The report carries 0, the task's toString and the executor type, so idle
                    // tasks report type 4.
                    SchedulerService.monitor.commit(0, target.toString(), type);
                }
            }
        }
    }

    public static class CoreIdleHandler implements MessageQueue.IdleHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final MainRunnable target;

        public CoreIdleHandler(Runnable target, int type) {
            this.target = new MainRunnable(target, type);
        }

        @Override
        public boolean queueIdle() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "e2b5ac1b5ae570610e7c54fe4dd28ce8");
            if (result != null) {
                return (Boolean) result.result;
            }
            target.run();
            // Returning false removes this handler from the queue, so each task runs once, at the
            // first idle moment after it was added.
            return false;
        }
    }
}
