/*
 * Schedules local notifications and steps Robolectric's main looper clock to check timing and
 * cancellation. Of two 2000 ms pushes, one is cancelled by key, and the other appears at exactly
 * 2000 ms, not at 1999. cancelAllLocalPush later drops two pending pushes, so the count stays at
 * one.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class LocalPushTest extends SdkTestBase {

    @Test
    public void localPushNotifiesAfterDelayUnlessCancelled() {
        PushManager.startPushService(app, null);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        String sendId = PushManager.sendLocalPushMsg("Energy", "Full again", null, null, 2000);
        String cancelled = PushManager.sendLocalPushMsg("Gift", "Come back", null, null, 2000);
        // new String makes a distinct instance with equal text, so cancellation must match keys by
        // value, not by identity.
        PushManager.cancelLocalPushForKey(new String(cancelled));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, notifications.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, notifications.size());
        // The notification id is the hashCode of the send key.
        Notification notification = notifications.getNotification(sendId.hashCode());
        assertEquals("Energy", shadowOf(notification).getContentTitle());
        // the app has no launch activity, so the tap opens nothing
        assertNull(notification.contentIntent);

        PushManager.sendLocalPushMsg("A", "a", null, null, 1000);
        PushManager.sendLocalPushMsg("B", "b", null, null, 1000);
        PushManager.cancelAllLocalPush();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Still one: the two pushes cancelled together never fire, even after 5 s.
        assertEquals(1, notifications.size());
    }
}
