/*
 * Uploads the keys of the host's custom view map for this device and app in one form POST and only
 * logs the reply. The same object is both the runnable and the HttpRequest callback, and the
 * request blocks whichever thread calls run().
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the keys of the custom views, one "view" parameter per key.
 */
final class CustomViewsTask implements Runnable, HttpCallback {
    final Map<String, Class> customViews;
    final Context context;

    CustomViewsTask(Map<String, Class> customViews, Context context) {
        this.customViews = customViews;
        this.context = context;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app", AppUtil.getAppId(context)));
        // Only the keys are sent; the mapped classes stay on the device. An empty map sends just
        // the app parameter, and keys a and b give app, view=a and view=b.
        for (String key : customViews.keySet())
            params.add(new BasicNameValuePair("view", key));

        // The device id goes into the path, e.g. /api/dv/D/views, which then passes through
        // PushRequests.buildUrl before the post.
        String url = String.format("/api/dv/%s/views", AppUtil.getDeviceId(context));
        url = PushRequests.buildUrl(context, url);
        new HttpRequest(url, params, this).execute();
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        Logger.debug(PushRequests.TAG, "custom views uploaded");
    }
}
