/*
 * Background job that sends the alias as a single "alias" form parameter to
 * /api/dv/{deviceId}/alias/{appId} under the base URL, passing the response to AliasCallback.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class AliasTask implements Runnable {
    final String alias;
    final Context context;

    AliasTask(String alias, Context context) {
        this.alias = alias;
        this.context = context;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("alias", alias));

        String deviceId = AppUtil.getDeviceId(context);
        String appId = AppUtil.getAppId(context);
        // Device id comes before app id in this path, e.g. device "d1" and app "a1" give
        // "/api/dv/d1/alias/a1".
        String url = String.format("/api/dv/%s/alias/%s", deviceId, appId);
        url = PushRequests.buildUrl(context, url);
        new HttpRequest(url, params, new AliasCallback(this)).execute();
    }
}
