/*
 * Background job that gathers a device profile: OS version, maker, brand and model, screen size,
 * language, country and time zone. It posts these with the app id to
 * /api/statis/{deviceId}/{appId} and passes the response to DeviceStatisCallback.
 * PushRequests.uploadStatisOnce schedules it only while "mpush_statis_only" is empty.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class DeviceStatisTask implements Runnable {
    final Context context;

    DeviceStatisTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String appId = AppUtil.getAppId(context);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app", appId));

        // The OS name is fixed, and only the version varies by device.
        params.add(new BasicNameValuePair("os", "android"));
        params.add(new BasicNameValuePair("ver", DeviceUtil.getOsVersion()));

        params.add(new BasicNameValuePair("made", DeviceUtil.getMade()));
        // Brand and model are joined with "@" into one value, e.g. "Acme@X1".
        params.add(new BasicNameValuePair("brand", DeviceUtil.getBrand() + "@" + DeviceUtil.getModel()));

        // Width then height in pixels joined by "*", e.g. "1080*1920"; display metrics follow the
        // current orientation, so in landscape the larger number comes first.
        params.add(new BasicNameValuePair("screen", context.getResources().getDisplayMetrics().widthPixels + "*" +
                context.getResources().getDisplayMetrics().heightPixels));
        params.add(new BasicNameValuePair("lang", DeviceUtil.getLanguage(context)));
        params.add(new BasicNameValuePair("country", DeviceUtil.getCountry(context)));
        params.add(new BasicNameValuePair("zone", DeviceUtil.getTimeZone(context)));

        String deviceId = AppUtil.getDeviceId(context);
        String url = String.format("/api/statis/%s/%s", deviceId, appId);
        url = PushRequests.buildUrl(context, url);
        new HttpRequest(url, params, new DeviceStatisCallback(this)).execute();
    }
}
