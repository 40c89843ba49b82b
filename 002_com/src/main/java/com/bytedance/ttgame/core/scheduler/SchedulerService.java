/*
 * Keeps one executor per integer type plus a process-wide Monitor that collects slow-task reports.
 * getExecutor builds each type's executor with CoreMainExecutor.create on the first request and
 * reuses it afterwards.
 */
package com.bytedance.ttgame.core.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import timber.log.Timber;

/**
 * Hands out the game SDK's main-thread executors by type: 3 posts to the main thread, 4 runs when
 * the main thread is idle. Main-thread tasks that run too long are committed to {@link #monitor}.
 */
public class SchedulerService {
    /**
     * Static and shared, so reports from every executor end up in one list.
     */
    public static final Monitor monitor = new Monitor();

    private static final Map<Integer, Executor> executors = new ConcurrentHashMap<>();

    public static Executor getExecutor(int type) {
        // computeIfAbsent on a ConcurrentHashMap runs the factory at most once per type, even when
        // threads race, so every caller gets the same executor for a type.
        return executors.computeIfAbsent(type, CoreMainExecutor::create);
    }

    /** Keeps the slow tasks committed by the executors. */
    public static class Monitor {
        private final List<String> slowTasks = new ArrayList<>();

        /**
         * The lock guards the ArrayList. kind and type are only logged; only the task string is
         * kept.
         */
        public synchronized void commit(int kind, String task, int type) {
            Timber.tag("GScheduler").w("slow task (kind %d, executor %d): %s", kind, type, task);
            slowTasks.add(task);
        }

        public synchronized List<String> getSlowTasks() {
            // Returns a copy, so readers can iterate while executors keep committing.
            return new ArrayList<>(slowTasks);
        }
    }
}
