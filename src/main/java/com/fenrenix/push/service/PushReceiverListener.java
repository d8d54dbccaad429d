/*
 * Host callback for each pushed message, called on the push-line thread after the notification is
 * posted.
 */
package com.fenrenix.push.service;

import android.content.Context;

import java.util.Map;

public interface PushReceiverListener {

    void onMessage(Context context, String title, String content, Map<String, String> extras);
}
