/*
 * Runnable that sends a tag add or remove on the task executor by calling PushRequests.postTags
 * with its stored flag and tags; an empty tag array makes postTags throw on the executor thread.
 */
package com.fenrenix.push.common;

import android.content.Context;

final class TagTask implements Runnable {
    final Context context;
    final boolean isAppend;
    final String[] tags;

    TagTask(Context context, boolean isAppend, String[] tags) {
        this.context = context;
        this.isAppend = isAppend;
        this.tags = tags;
    }

    @Override
    public void run() {
        PushRequests.postTags(context, isAppend, tags);
    }
}
