/*
 * Drains the page-view log that ActivityTracker keeps to the server. run() reads the stored string
 * and posts it. This same object, as HttpRequest's callback, clears the store on success or leaves
 * it for the next run on failure.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the page events stored under "push_events", one "ev" parameter per event, and removes
 * them once the server has them.
 */
final class EventUploadTask implements Runnable, HttpCallback {
    final Context context;

    EventUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String events = PreferenceUtil.getString("push_events");
        // A null or empty store means no request at all.
        if (ObjectUtil.isEmpty(events))
            return;

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Each &-separated entry becomes its own ev value, so A,100,5&B,200,7 posts ev=A,100,5 and
        // ev=B,200,7, form-encoded.
        for (String event : events.split("&"))
            params.add(new BasicNameValuePair("ev", event));

        String url = String.format("/api/statis/ev/%s/%s", AppUtil.getDeviceId(context), AppUtil.getAppId(context));
        url = PushRequests.buildUrl(context, url);
        new HttpRequest(url, params, this).execute();
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        PreferenceUtil.putString("push_events", null);
    }
}
