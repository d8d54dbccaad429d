package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends SdkTestBase {

    private void publish(String ver) {
        Map<String, String> version = new HashMap<String, String>();
        version.put("app", "sanguo");
        version.put("ver", ver);
        version.put("url", "http://127.0.0.1/sanguo.apk");
        version.put("memo", "New heroes");
        version.put("ct", "0");
        server.publishVersion(version);
    }

    private void update(Activity activity, boolean silent, int requests) throws Exception {
        PushManager.update(activity, silent);
        awaitLines("/api/ver/", requests);
        drainExecutor();
    }

    @Test
    public void updateDialogShowsOnlyForAnotherVersionAndOffWifiOnlyWhenForced() throws Exception {
        startSdk(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        publish("2.0");
        update(activity, false, 1);
        assertEquals("/api/ver/" + device + "/sanguo channel=official", logLine("/api/ver/"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("更新版本：v2.0\n"));
        assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        ShadowAlertDialog.reset();
        publish("1.0");
        update(activity, false, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PushManager.setUpdateOnlyWifi(true);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PushManager.update(activity, false);
        drainExecutor();
        assertEquals(2, lines("/api/ver/").size());
        update(activity, true, 3);
    }
}
