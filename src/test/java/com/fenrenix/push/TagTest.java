/*
 * Checks tag requests and their saved states. tag sends added or removed tags with off=0 or off=1.
 * ensureTag sends a tag only when no entry for it is saved. A failed upload is saved as
 * mpush_db_tag_error until syncAll resends it and marks it mpush_db_tag_ok. addTags with no tags
 * throws.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;

import com.fenrenix.push.common.PushRequests;

import java.util.List;

import org.junit.Test;

public class TagTest extends SdkTestBase {

    @Test
    public void tagsAreAddedRemovedAndEnsuredOnce() throws Exception {
        startSdk(null);
        String path = "/api/dv/" + device + "/tag ";
        PushManager.tag(true, "cn", "us");
        PushManager.tag(false, "us");
        List<String> lines = awaitLines(path, 2);
        // Tags repeat as separate tag parameters, in the order given.
        assertEquals(path + "tag=cn&tag=us&off=0&app=sanguo", lines.get(0));
        assertEquals(path + "tag=us&off=1&app=sanguo", lines.get(1));

        PushManager.ensureTag("vip");
        assertEquals(path + "tag=vip&off=0&app=sanguo", awaitLines(path, 3).get(2));
        drainExecutor();
        // The state is saved under mpush_db_tag_ plus the tag name.
        assertEquals("mpush_db_tag_ok", pref("mpush_db_tag_vip"));
        // an entry already saved is kept, so it is not sent again
        PushManager.ensureTag("vip");
        drainExecutor();
        assertEquals(3, lines(path).size());
    }

    @Test
    public void failedTagUploadStaysPendingUntilNextSync() throws Exception {
        PushManager.startPushService(app, null);
        drainExecutor();
        // Port 1 refuses connections, so the upload fails.
        setBaseUrl("http://127.0.0.1:1");
        com.fenrenix.push.app.PushManager.addTags(app, "vip");
        drainExecutor();
        assertEquals("mpush_db_tag_error", pref("mpush_db_tag_vip"));

        setBaseUrl("http://127.0.0.1:" + server.httpPort());
        PushRequests.syncAll(app);
        // syncAll resends the pending tag, which is the only dv request in the log.
        assertEquals("/api/dv/" + device + "/tag tag=vip&off=0&app=sanguo", logLine("/api/dv/"));
        drainExecutor();
        assertEquals("mpush_db_tag_ok", pref("mpush_db_tag_vip"));
    }

    @Test(expected = RuntimeException.class)
    public void emptyTagsThrow() {
        com.fenrenix.push.app.PushManager.addTags(app);
    }
}
