package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PreferenceUtil;

/**
 * On success an added tag (isAppend true) is stored as uploaded, a removed one is forgotten. On
 * failure a tag saved as "mpush_db_tag_error" stays so, and the next sync sends it again.
 */
final class TagCallback implements HttpCallback {
    final String[] tags;
    final boolean isAppend;

    TagCallback(String[] tags, boolean isAppend) {
        this.tags = tags;
        this.isAppend = isAppend;
    }

    /**
     * Nothing is written on failure, so each tag keeps whatever state it had before the request.
     */
    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        // For example, appending tag "vip" sets key "mpush_db_tag_vip" to "mpush_db_tag_ok";
        // removing it clears that key.
        for (String tag : tags)
            PreferenceUtil.putString("mpush_db_tag_" + tag, isAppend ? "mpush_db_tag_ok" : null);
    }
}
