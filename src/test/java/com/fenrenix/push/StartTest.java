/*
 * Covers start-up. startPushService starts PushService, and calls made before the service is ready
 * run once it is. Start-up queries the server, broadcasts the token and uploads the device
 * profile, and a later uploadStatisOnce sends no second profile. Also checks that a null context
 * throws and that getPushId returns null for one.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrenix.push.common.PushRequests;
import com.fenrenix.push.service.PushService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends SdkTestBase {

    @Test
    public void startQueriesServerRunsQueuedCallsAndSendsProfileOnce() throws Exception {
        PushManager.startPushService(app, null);
        // made before the service is ready: queued, then run by the worker
        PushManager.setAlias("early");
        // Robolectric records the start without creating the service; setupService below creates
        // it.
        assertEquals(PushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the service gets ready more than 5 s later; the queued call still runs
        Thread.sleep(6000);
        Robolectric.setupService(PushService.class);

        assertEquals("/api/q/a/" + device + " app=sanguo", logLine("/api/q/a/"));
        assertEquals("/api/dv/" + device + "/alias/sanguo alias=early", logLine("/api/dv/"));
        assertTrue(logLine("/api/statis/" + device + "/sanguo ").contains("os=android"));

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The first broadcast carries the device id as the token under mpush_token.
        assertEquals("android.mpushservice.action.media.TOKEN", broadcasts.get(0).getAction());
        assertEquals(device, broadcasts.get(0).getStringExtra("mpush_token"));

        // Lets the start-up profile upload finish first, so the count below cannot miss a late
        // first line.
        drainExecutor();
        PushRequests.uploadStatisOnce(app);
        drainExecutor();
        // One line in total: the second call sent nothing.
        assertEquals(1, lines("/api/statis/" + device + "/sanguo ").size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void startWithoutContextThrows() {
        PushManager.startPushService(null, null);
    }

    @Test
    public void pushIdIsTheDeviceIdAndNullOnFailure() {
        assertEquals(device, PushManager.getPushId(app));
        assertNull(PushManager.getPushId(null));
        // The SDK version string is fixed.
        assertEquals("1.7.4", PushManager.getSDKVersion());
    }
}
