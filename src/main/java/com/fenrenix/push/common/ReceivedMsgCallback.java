package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PreferenceUtil;

/**
 * Clears the reported message ids; after a failure they stay for the next report.
 */
final class ReceivedMsgCallback implements HttpCallback {
    final ReceivedMsgTask task;

    ReceivedMsgCallback(ReceivedMsgTask task) {
        this.task = task;
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        // Removing the key means the next id onMessage stores starts a fresh list.
        PreferenceUtil.putString("mpush_rcv_msgid", null);
    }
}
