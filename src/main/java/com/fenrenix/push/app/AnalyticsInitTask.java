package com.fenrenix.push.app;

import android.content.Context;

import com.fenrenix.push.common.PushRequests;

/**
 * Runs the start-up sync on the task executor.
 */
final class AnalyticsInitTask implements Runnable {
    final Context context;

    AnalyticsInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // This blocks the calling thread until the sync returns. Anything it throws is logged by
        // TaskExecutor and not rethrown.
        PushRequests.syncAll(context);
    }
}
