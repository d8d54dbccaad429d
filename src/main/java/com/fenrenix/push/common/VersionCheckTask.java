/*
 * Background job that asks the server for the latest app version at /api/ver/{deviceId}/{appId},
 * sending the app's channel when one is set. It hands the response to VersionCheckCallback, which
 * uses this task's activity to show the dialog.
 */
package com.fenrenix.push.common;

import android.app.Activity;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class VersionCheckTask implements Runnable {
    final Activity activity;

    VersionCheckTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Lookups use the application context; the Activity itself is kept for the callback's
        // UI-thread dialog.
        String deviceId = AppUtil.getDeviceId(activity.getApplicationContext());
        String appId = AppUtil.getAppId(activity.getApplicationContext());
        String url = String.format("/api/ver/%s/%s", deviceId, appId);
        url = PushRequests.buildUrl(activity.getApplicationContext(), url);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String channel = AppUtil.getChannel(activity.getApplicationContext());
        // The "channel" parameter is left out when empty, so the request may carry no parameters
        // at all.
        if (!ObjectUtil.isEmpty(channel)) {
            params.add(new BasicNameValuePair("channel", channel));
        }
        new HttpRequest(url, params, new VersionCheckCallback(this)).execute();
    }
}
