/*
 * Background job that asks the server to send a verification SMS. It posts "mobile" and "time" to
 * /api/dv/{deviceId}/{appId}/authsms and hands the response to AuthSmsResponse, which gets this
 * task and through it the handler.
 */
package com.fenrenix.push.common;

import android.content.Context;
import android.os.Handler;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class AuthSmsTask implements Runnable {
    final String mobile;
    final int time;
    final Context context;
    /**
     * The AuthSmsHandler built on the caller's thread; results reach the user callback through it.
     */
    final Handler handler;

    AuthSmsTask(String mobile, int time, Context context, Handler handler) {
        this.mobile = mobile;
        this.time = time;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        // Time is sent as decimal text, e.g. 60 becomes "60"; PushRequests rejects negative values
        // before this task is created.
        params.add(new BasicNameValuePair("time", String.valueOf(time)));

        String appId = AppUtil.getAppId(context);
        String deviceId = AppUtil.getDeviceId(context);
        String url = String.format("/api/dv/%s/%s/authsms", deviceId, appId);
        url = PushRequests.buildUrl(context, url);
        new HttpRequest(url, params, new AuthSmsResponse(this)).execute();
    }
}
