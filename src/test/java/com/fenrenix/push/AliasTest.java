/*
 * Checks that setting an alias and then clearing it through the app-level PushManager each reach
 * the server as an alias request; the clear sends an empty alias.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class AliasTest extends SdkTestBase {

    @Test
    public void aliasIsSetAndCleared() throws Exception {
        startSdk(null);
        PushManager.setAlias("hero");
        assertEquals("/api/dv/" + device + "/alias/sanguo alias=hero", logLine("/api/dv/"));

        com.fenrenix.push.app.PushManager.clearAlias(app);
        // Waits for the second alias request, because the first is still in the log.
        List<String> lines = awaitLines("/api/dv/", 2);
        assertEquals("/api/dv/" + device + "/alias/sanguo alias=", lines.get(1));
    }
}
