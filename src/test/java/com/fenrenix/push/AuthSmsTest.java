/*
 * Drives the SMS auth call through a shared result list. authSms clears the list, issues the
 * request and idles until the callback has added one line, holding either the message id or the
 * error text.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class AuthSmsTest extends SdkTestBase {

    private final List<String> results = new ArrayList<String>();

    private void authSms(String mobile) throws Exception {
        results.clear();
        PushManager.authSms(mobile, 1, new AuthSmsCallBack() {
            @Override
            public void callBack(Exception e, String msgId) {
                // Each callback outcome becomes one string, so each case is checked with a single
                // assertEquals.
                results.add(e == null ? "id " + msgId : "error " + e.getMessage());
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
    }

    @Test
    public void authSmsGivesMessageIdOrError() throws Exception {
        startSdk(null);
        authSms("13800000000");
        assertEquals("/api/dv/" + device + "/sanguo/authsms mobile=13800000000&time=1", logLine("/api/dv/"));
        // The message id must be 36 lowercase hex digits and hyphens, the shape of a UUID string.
        assertTrue(results.get(0), results.get(0).matches("id [0-9a-f-]{36}"));

        // An empty number and a non-numeric one give different messages, and both arrive through
        // the callback instead of as thrown exceptions.
        authSms("");
        assertEquals("error 参数不合法", results.get(0));
        authSms("12ab");
        assertEquals("error bad mobile", results.get(0));
    }
}
