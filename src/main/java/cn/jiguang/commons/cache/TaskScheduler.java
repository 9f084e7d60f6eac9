/*
 * Holds one process-wide scheduled executor with a single thread and takes both delayed and
 * immediate tasks, so tasks run one at a time.
 */
package cn.jiguang.commons.cache;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the cache layer's background work on one thread.
 */
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "cache-tasks");
        // A daemon thread does not keep the process's JVM alive on its own.
        thread.setDaemon(true);
        return thread;
    });

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void schedule(Runnable task, long delayMs) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public boolean submit(Runnable task, TaskType type) {
        try {
            executor.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            // A rejected task is logged with its type and reported as false instead of thrown;
            // schedule has no such catch.
            Logger.logWarn("TaskScheduler", "rejected:" + type);
            return false;
        }
    }
}
