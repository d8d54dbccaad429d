/*
 * Turns a message into a system notification. notify() resolves what a tap opens, copies the
 * extras into that intent, wraps it in a PendingIntent and posts it with the current builder. One
 * shared instance holds the builder, so a builder set through show() applies to every notification
 * posted afterwards, from any caller.
 */
package com.fenrenix.push.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.fenrenix.push.common.PushRequests;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.util.PrefHelper;

import java.util.Map;

/**
 * Posts push and local push notifications through the builder that the host set, if any.
 */
public class NotificationHelper {

    private static final NotificationHelper instance = new NotificationHelper();

    /**
     * It starts as the plain base builder, so notify() works before a host sets its own.
     */
    private PushBaseNotificationBuilder builder = new PushBaseNotificationBuilder();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * The builder is used for every later notification.
     */
    public void show(Context context, PushBaseNotificationBuilder builder) {
        this.builder = builder;
    }

    public void notify(Context context, String id, String title, String content, LocalPushAction action,
                       Map<String, String> extras) {
        Intent intent = getTapIntent(context, action);
        PendingIntent tap = null;
        // With no registered view and no launch activity there is no tap action, but the
        // notification is still posted.
        if (intent != null) {
            if (extras != null) {
                for (Map.Entry<String, String> extra : extras.entrySet())
                    intent.putExtra(extra.getKey(), extra.getValue());
            }
            // The id's hash is both the request code and the notification id. Posting the same id
            // again replaces the earlier notification, and FLAG_UPDATE_CURRENT gives its intent
            // the new extras. The id must be non-null.
            tap = PendingIntent.getActivity(context, id.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id.hashCode(), builder.build(context, title, content, tap));
    }

    /**
     * The class registered under the action's view, else the launch activity, else null.
     */
    private Intent getTapIntent(Context context, LocalPushAction action) {
        if (action != null && action.view != null) {
            String views = context.getSharedPreferences(PrefHelper.GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE)
                    .getString(PushRequests.CACHE_CUSNOTIFY_CLASS, null);
            // The cached value is a JSON object from view key to class name, e.g. {"detail":
            // "com.example.Detail"}. A key that is not in it falls through to the launch activity.
            String className = views == null ? null : JSON.parseObject(views).getString(action.view);
            if (className != null)
                return new Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
