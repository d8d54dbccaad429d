/*
 * Logs the result of a location upload; neither outcome stores anything, so a failed location is
 * not sent again.
 */
package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

final class LocationUploadCallback implements HttpCallback {

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        Logger.debug(PushRequests.TAG, "location uploaded");
    }
}
