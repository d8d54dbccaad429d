package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;

/**
 * Hands the reply to the task's AuthSmsHandler: what 1 with the message id, what 0 with the
 * error text.
 */
final class AuthSmsResponse implements HttpCallback {
    final AuthSmsTask task;

    AuthSmsResponse(AuthSmsTask task) {
        this.task = task;
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        // String.valueOf turns a null message into the text "null", so the handler always gets a
        // string.
        task.handler.obtainMessage(0, String.valueOf(ex.getMessage())).sendToTarget();
    }

    @Override
    public void requestSuccess(String result) {
        // The body is passed on unparsed as the message id.
        task.handler.obtainMessage(1, result).sendToTarget();
    }
}
