package com.fenrenix.push.common;

import android.content.Context;

/**
 * Sends again the tags whose upload failed before.
 */
final class PendingUploadTask implements Runnable {
    final Context context;

    PendingUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // This resends the tags that TagCallback left in the error state.
        PushRequests.uploadTagErrors(context);
    }
}
