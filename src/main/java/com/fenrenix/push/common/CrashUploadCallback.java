/*
 * Records a successful crash-file upload by appending "@" plus that file's name to the task's
 * shared deletedNames buffer, which CrashUploadTask reads to drop the entry and delete the file.
 * Failures are only logged, so the file stays listed.
 */
package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

class CrashUploadCallback implements HttpCallback {
    final CrashUploadTask task;
    final String[] names;
    /**
     * Position in names of the file this upload sent.
     */
    final int index;

    CrashUploadCallback(CrashUploadTask task, String[] names, int index) {
        this.task = task;
        this.names = names;
        this.index = index;
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        task.deletedNames.append("@" + names[index]);
    }
}
