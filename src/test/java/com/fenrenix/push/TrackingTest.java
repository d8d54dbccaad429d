/*
 * Checks that a resume and a pause of one activity are stored as a page event and uploaded by the
 * next syncAll, after which the push_events preference is removed. Also checks that syncAll sends
 * nothing without a network but sends statistics once a network is back.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.fenrenix.push.common.PushRequests;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackingTest extends SdkTestBase {

    @Test
    public void pageEventIsUploadedByNextSync() throws Exception {
        PushManager.startPushService(app, null);
        drainExecutor();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushManager.onResume(activity);
        PushManager.onPause(activity);

        PushRequests.syncAll(app);
        String line = logLine("/api/statis/ev/" + device + "/sanguo ");
        // The event is the activity class name followed by two numbers, which the pattern matches
        // only as digits.
        assertTrue(line, line.matches(".* ev=android\\.app\\.Activity,\\d+,\\d+"));
        drainExecutor();
        assertNull(pref("push_events"));
    }

    @Test
    public void syncSendsNothingWithoutNetwork() throws Exception {
        setNetwork(-1);
        PushManager.startPushService(app, null);
        PushRequests.syncAll(app);
        drainExecutor();
        // Neither the start nor syncAll reached the server.
        assertEquals(0, server.log().size());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        PushRequests.syncAll(app);
        // logLine waits for the statistics line and fails after 10 s if it never comes.
        logLine("/api/statis/" + device + "/sanguo ");
    }
}
