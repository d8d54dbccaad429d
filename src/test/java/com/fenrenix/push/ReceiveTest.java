/*
 * Follows a server-pushed message from end to end. The listener gets the title, the content and
 * the remaining fields as extras. The notification is built through the builder set here, and the
 * receipt goes back to the server with the message id.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ReceiveTest extends SdkTestBase {

    @Test
    public void pushedMessageIsShownHandedToListenerAndReported() throws Exception {
        final List<String> received = new ArrayList<String>();
        startSdk(new PushReceiverListener() {
            @Override
            public void onMessage(Context context, String title, String content, Map<String, String> extras) {
                received.add(title + "|" + content + "|" + extras);
            }
        });
        // The subclass prefixes the title and otherwise uses the base builder, so the "[game]"
        // title shows that the SDK used this builder.
        PushManager.setNotificationBuilder(new PushBaseNotificationBuilder() {
            @Override
            public Notification build(Context context, String title, String content, PendingIntent tap) {
                return super.build(context, "[game] " + title, content, tap);
            }
        });

        // LinkedHashMap keeps the fields in the order written.
        final Map<String, String> message = new LinkedHashMap<String, String>();
        message.put("device", device);
        message.put("title", "Hi");
        message.put("content", "Hello");
        message.put("gift", "7");
        final String[] id = new String[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Retried until push returns a non-null message id.
                id[0] = server.push(message);
                return id[0] != null;
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEmpty();
            }
        });

        // device, title and content are not passed on as extras; only gift remains.
        assertEquals("[Hi|Hello|{gift=7}]", received.toString());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(id[0].hashCode());
        assertEquals("[game] Hi", shadowOf(notification).getContentTitle());
        assertEquals("Hello", shadowOf(notification).getContentText());
        // The receipt names the same message id.
        assertEquals("/api/s/rcv/" + device + " msgid=" + id[0], logLine("/api/s/rcv/"));
    }
}
