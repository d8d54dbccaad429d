/*
 * Builds one auto-cancelling notification with the app icon, title, text and tap intent. On
 * Android 8 and later it first makes sure the channel it posts to exists.
 */
package com.fenrenix.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds the notification for a push; host apps subclass it for their own style.
 */
public class PushBaseNotificationBuilder {

    private static final String CHANNEL_ID = "push";

    public Notification build(Context context, String title, String content, PendingIntent tap) {
        Notification.Builder builder;
        // From API 26 a notification needs a channel. Creating a channel whose id already exists
        // is accepted, so doing it for every notification is allowed; the id doubles as the
        // channel's visible name.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // A null tap gives the notification no content intent, so there is no tap action.
        return builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
    }
}
