// Stand-in for the hot-update SDK's background executor: one worker thread, tasks run in order.
package com.bytedance.thanos.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "thanos-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor getExecutor() {
        return executor;
    }
}
