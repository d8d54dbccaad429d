/*
 * Posts the device's ignore setting for this app and only logs the answer. The request runs
 * synchronously on whatever thread calls run(), and a failure is not retried.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the device's ignore flag for this app, e.g. "/api/dv/D/ignore" with ignore "true".
 */
final class IgnoreStatisTask implements Runnable, HttpCallback {
    final boolean ignore;
    final Context context;

    IgnoreStatisTask(boolean ignore, Context context) {
        this.ignore = ignore;
        this.context = context;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app", AppUtil.getAppId(context)));
        // String.valueOf gives the literal true or false that is sent.
        params.add(new BasicNameValuePair("ignore", String.valueOf(ignore)));

        String url = String.format("/api/dv/%s/ignore", AppUtil.getDeviceId(context));
        url = PushRequests.buildUrl(context, url);
        new HttpRequest(url, params, this).execute();
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @Override
    public void requestSuccess(String result) {
        Logger.debug(PushRequests.TAG, "ignore set: " + ignore);
    }
}
