package com.fenrenix.push.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.ReceiverRegistry;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void serverReplyMarksClientReadyOnlyWhenHostAndPort() {
        ClientInit.initialize(RuntimeEnvironment.getApplication());
        ServerInfo info = new ServerInfo();
        new ClientInitCallback(info).requestSuccess("push.local:80:1");
        assertFalse(info.isValid());
        assertFalse(ClientInit.isClientInited());

        new ClientInitCallback(info).requestSuccess("push.local:8081");
        assertEquals("push.local:8081", info.toString());
        assertTrue(ClientInit.isClientInited());
    }

    @Test
    public void listenerIsReplacedOnlyWhenCovering() {
        PushReceiverListener first = new Listener();
        PushReceiverListener second = new Listener();
        PushManager.setReceiverListener(first, false);
        PushManager.setReceiverListener(second, false);
        assertSame(first, ReceiverRegistry.getListener());
        PushManager.setReceiverListener(second, true);
        assertSame(second, ReceiverRegistry.getListener());
    }

    private static class Listener implements PushReceiverListener {
        @Override
        public void onMessage(Context context, String title, String content, Map<String, String> extras) {
        }
    }
}
