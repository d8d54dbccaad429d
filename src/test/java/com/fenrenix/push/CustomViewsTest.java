/*
 * Registers a view key mapped to an activity class and posts two local notifications with zero
 * delay. Only the notification whose action key is registered should get a tap intent, aimed at
 * that activity and carrying the extras. The registered keys are then uploaded and the request is
 * checked.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fenrenix.push.common.PushRequests;
import com.fenrenix.push.entity.LocalPushAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CustomViewsTest extends SdkTestBase {

    /**
     * A bare activity used only as the registered target; the test compares class names and never
     * launches it.
     */
    public static class ShopActivity extends Activity {
    }

    @Test
    public void tapOpensTheRegisteredViewAndKeysAreUploaded() throws Exception {
        startSdk(null);
        Map<String, Class> views = new HashMap<String, Class>();
        views.put("shop", ShopActivity.class);
        PushManager.setCustomViews(views);

        String shop = PushManager.sendLocalPushMsg("Sale", "Half price", new LocalPushAction("shop"),
                Collections.singletonMap("item", "sword"), 0);
        // The key bank is not in the map, so this notification should get no content intent.
        String other = PushManager.sendLocalPushMsg("News", "Patch", new LocalPushAction("bank"), null, 0);
        // Delivers the zero-delay posts, which go through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notifications are looked up by the hashCode of the key sendLocalPushMsg returned.
        Intent tap = shadowOf(shadowOf(manager).getNotification(shop.hashCode()).contentIntent).getSavedIntent();
        assertEquals(ShopActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("sword", tap.getStringExtra("item"));
        assertNull(shadowOf(manager).getNotification(other.hashCode()).contentIntent);

        // Calls the upload directly instead of waiting for the SDK to send it.
        PushRequests.setCustomViews(app, views);
        assertEquals("/api/dv/" + device + "/views app=sanguo&view=shop", logLine("/api/dv/"));
    }
}
