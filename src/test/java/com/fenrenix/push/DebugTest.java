/*
 * Seeds a last known network location and starts the SDK without a network, so nothing is sent. It
 * then turns debug mode on and expects an immediate statistics upload carrying that location and
 * the network type none.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;

public class DebugTest extends SdkTestBase {

    @Test
    public void debugModeUploadsLastKnownLocationAtOnce() throws Exception {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.3);
        shadowOf(app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // without a network the start sends nothing, so the one upload is debug mode's
        setNetwork(-1);
        PushManager.startPushService(app, null);
        drainExecutor();
        // Draining the executor first means any start-up upload would already be in the log.
        assertEquals(0, server.log().size());

        PushManager.setDebugMode(true);
        String line = logLine("/api/statis/" + device + " ");
        // Longitude comes first: 116.3,39.9 from setLongitude(116.3) and setLatitude(39.9).
        assertEquals("loc=116.3,39.9&net=none", line.substring(line.indexOf("loc=")));
    }
}
