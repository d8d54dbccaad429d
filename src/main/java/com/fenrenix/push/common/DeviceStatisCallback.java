package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PreferenceUtil;

/**
 * Marks the device profile as sent, so uploadStatisOnce does not send it again.
 */
final class DeviceStatisCallback implements HttpCallback {
    final DeviceStatisTask task;

    DeviceStatisCallback(DeviceStatisTask task) {
        this.task = task;
    }

    /**
     * On failure the flag stays unset, so the profile still counts as unsent.
     */
    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        // The flag is stored as the text "true", not as a boolean.
        PreferenceUtil.putString("mpush_statis_only", "true");
    }
}
