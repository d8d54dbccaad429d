package com.fenrenix.push.common;

import android.content.Context;

/**
 * Runs postTags on the executor; empty tags throw there, not on the caller's thread.
 */
final class TagTask implements Runnable {
    final Context context;
    final boolean off;
    final String[] tags;

    TagTask(Context context, boolean off, String[] tags) {
        this.context = context;
        this.off = off;
        this.tags = tags;
    }

    @Override
    public void run() {
        PushRequests.postTags(context, off, tags);
    }
}
