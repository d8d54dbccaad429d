/*
 * Background job that reports received message ids. It reads the "&"-separated list under
 * "mpush_rcv_msgid", sends each id as a repeated "msgid" parameter to /api/s/rcv/{deviceId}, and
 * passes the response to ReceivedMsgCallback, which is given this task. Nothing is sent while the
 * list is empty.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ReceivedMsgTask implements Runnable {
    final Context context;

    ReceivedMsgTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String ids = PreferenceUtil.getString("mpush_rcv_msgid");
        if (!ObjectUtil.isEmpty(ids)) {
            // E.g. "m1&m2" yields two msgid parameters; pieces are not filtered, so an empty piece
            // from a leading or doubled "&" is sent as an empty msgid.
            String[] arr = ids.split("&");

            String deviceId = AppUtil.getDeviceId(context);
            String url = String.format("/api/s/rcv/%s", deviceId);
            url = PushRequests.buildUrl(context, url);

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            for (String id : arr) {
                params.add(new BasicNameValuePair("msgid", id));
            }

            new HttpRequest(url, params, new ReceivedMsgCallback(this)).execute();
        }
    }
}
