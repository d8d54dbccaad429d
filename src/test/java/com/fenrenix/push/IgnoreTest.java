/*
 * Checks that the ignore flag reaches the server, set to true through setIgnorePush and to false
 * through the app-level setIgnoreStatis.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class IgnoreTest extends SdkTestBase {

    @Test
    public void ignoreFlagIsSent() throws Exception {
        startSdk(null);
        // The trailing space matches only this path, since a space separates each logged path from
        // its parameters.
        String path = "/api/dv/" + device + "/ignore ";
        PushManager.setIgnorePush(true);
        assertEquals(path + "app=sanguo&ignore=true", logLine(path));
        com.fenrenix.push.app.PushManager.setIgnoreStatis(app, false);
        List<String> lines = awaitLines(path, 2);
        assertEquals(path + "app=sanguo&ignore=false", lines.get(1));
    }
}
