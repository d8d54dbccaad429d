/*
 * Runs three uploads in a fixed order: the one-time device profile, the received message ids, then
 * the stored page events.
 */
package com.fenrenix.push.common;

import android.content.Context;

final class SyncStatisTask implements Runnable {
    final Context context;

    SyncStatisTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PushRequests.uploadStatisOnce(context);
        PushRequests.uploadReceivedMsgIds(context);
        PushRequests.uploadEvents(context);
    }
}
