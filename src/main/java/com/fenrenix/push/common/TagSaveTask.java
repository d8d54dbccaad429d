/*
 * Background job that marks each tag without a stored value as pending by writing
 * "mpush_db_tag_error" under "mpush_db_tag_<tag>", leaves tags that already have a value
 * untouched, then asks PushRequests to upload the pending tags.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PreferenceUtil;

final class TagSaveTask implements Runnable {

    final String[] tags;
    final Context context;

    TagSaveTask(String[] tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public void run() {
        for (String tag : tags) {
            String exist = PreferenceUtil.getString("mpush_db_tag_" + tag);
            // E.g. tag "news" with no value under "mpush_db_tag_news" gets the pending marker,
            // while one that already has a value keeps it.
            if (ObjectUtil.isEmpty(exist))
                PreferenceUtil.putString("mpush_db_tag_" + tag, "mpush_db_tag_error");
        }
        PushRequests.uploadTagErrors(context);
    }

}
