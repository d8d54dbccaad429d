package com.fenrenix.push.common;

import com.fenrenix.push.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work one task at a time on a single thread. A task that throws is
 * logged and the thread goes on with the next one.
 */
public class TaskExecutor {

    /**
     * With a single thread, tasks never overlap and run in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors are caught as well as exceptions, so nothing reaches the thread's
                    // uncaught handler.
                    task.run();
                } catch (Throwable e) {
                    Logger.error("TaskExecutor", "task failed", e);
                }
            }
        });
    }
}
