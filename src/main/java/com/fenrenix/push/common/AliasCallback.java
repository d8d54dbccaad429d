/*
 * Logs how an alias request ended: a warning with the error message on failure, or the task's
 * alias on success. Nothing is stored or retried.
 */
package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

final class AliasCallback implements HttpCallback {
    final AliasTask task;

    AliasCallback(AliasTask task) {
        this.task = task;
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, "set alias err " + ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        Logger.debug(PushRequests.TAG, "alias set: " + task.alias);
    }
}
