/*
 * Static entry point for the SDK's server traffic. Most public methods either queue a Runnable
 * task on TaskExecutor or build an HttpRequest directly, and every URL is a relative path joined
 * to AppUtil's base URL by buildUrl. Several flows keep state in preferences: crash file names
 * under "mpush_crash", pending tags under "mpush_db_tag_" keys and received message ids under
 * "mpush_rcv_msgid". syncAll groups the periodic uploads and runs them only while a network is
 * available.
 */
package com.fenrenix.push.common;

import android.app.Activity;
import android.content.Context;

import com.fenrenix.push.AuthSmsCallBack;
import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.LocationHelper;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.NetworkUtil;
import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PrefHelper;
import com.fenrenix.push.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class PushRequests {

    static final String TAG = PushRequests.class.getSimpleName();

    /**
     * Key under which the facade keeps the custom views, as JSON of key to class name.
     */
    public static final String CACHE_CUSNOTIFY_CLASS = "push_custom_views";

    /**
     * Returns the ServerInfo that ClientInitCallback fills; host and port are set only once the
     * request has completed with a "host:port" body, so callers can check isValid.
     */
    public static ServerInfo queryServer(Context context) {
        final ServerInfo info = new ServerInfo();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app", AppUtil.getAppId(context)));
        String url = String.format("/api/q/a/%s", AppUtil.getDeviceId(context));
        url = buildUrl(context, url);
        new HttpRequest(url, params, new ClientInitCallback(info)).execute();
        Logger.debug(TAG, info.toString());

        return info;
    }

    public static void checkVersion(Activity context, boolean force) {
        // When unset, Wi-Fi-only applies; e.g. with Wi-Fi-only on, a cellular connection and force
        // false, no check is queued.
        boolean isOnlyWifi = PrefHelper.getValue(
                "mpush_is_only_wifi", true);
        if (isOnlyWifi && !NetworkUtil.isWifiConnected(context.getApplicationContext()) && !force)
            return;

        TaskExecutor.execute(new VersionCheckTask(context));
    }


    /**
     * 设置或清空应用别名
     */
    public static void setAliasRemote(Context context, String alias) {
        // A null or empty alias is normalised, so AliasTask never sends null.
        alias = ObjectUtil.isEmpty(alias) ? "" : alias;
        TaskExecutor.execute(new AliasTask(alias, context));
    }

    /**
     * 发起短信验证
     */
    public static void sendAuthSms(Context context, String mobile, int time, AuthSmsCallBack callback) {
        // Bad input is reported through the callback on the calling thread and no request is
        // queued; a time of 0 is accepted.
        if (mobile==null || mobile.length()==0 || time<0) {
            callback.callBack(new Exception("参数不合法"), null);
            return;
        }
        // Created on the calling thread, which must have a Looper, since the no-argument Handler
        // constructor requires one.
        AuthSmsHandler handler = new AuthSmsHandler(callback);
        TaskExecutor.execute(new AuthSmsTask(mobile, time, context, handler));
    }

    /**
     * upload the custom views
     */
    public static void setCustomViews(Context context, Map<String, Class> customViews) {
        if (ObjectUtil.isEmpty(customViews)) {
            Logger.warn(TAG, "custonViews is null");
            return;
        }

        TaskExecutor.execute(new CustomViewsTask(customViews, context));
    }


    /**
     * get the location
     */
    public static void collectLocation(Context context, boolean forceUpdate) {
        // Runs when forced or when AppUtil reports the "statis-set-lastTime" interval as due;
        // errors from the location helper are logged, not thrown.
        if (forceUpdate || AppUtil.isDue("statis-set-lastTime", context)) {
            try {
                LocationHelper lm = LocationHelper.getInstance(context);
                lm.requestLocation(new LocationCallback(context));
            } catch (Throwable e) {
                Logger.error(TAG, "get location err", e);
            }
        }
    }

    /**
     * 标签操作
     * <p/>
     * isAppend, true 开启(off 0), false 关闭(off 1).
     */
    public static void applyTags(Context context, boolean isAppend, String... tags) {
        // Per postTags, isAppend=true sends off "0" and isAppend=false sends off "1".
        TaskExecutor.execute(new TagTask(context, isAppend, tags));
    }


    /**
     * add to preference, and it will be auto uploaded
     */
    public static void addTags(Context context, String... tags) {
        // An empty or null tag list throws on the caller's thread before any task is queued.
        if (tags == null || tags.length == 0)
            throw new RuntimeException("[mpush] tag is null");

        // TagSaveTask marks the tags as pending in preferences and then uploads the pending set.
        TaskExecutor.execute(new TagSaveTask(tags, context));
    }

    public static void uploadPending(Context context) {
        TaskExecutor.execute(new PendingUploadTask(context));
    }


    static void uploadLocation(Context context, String lat, String lon) {
        Logger.debug(TAG, String.format("try upload location: [%s, %s]", lat, lon));
        String operator = NetworkUtil.getOperator(context);
        int appVerCode = AppUtil.getAppVersionCode(context);
        String appId = AppUtil.getAppId(context);
        String networkType = NetworkUtil.getNetworkType(context);

        String deviceId = AppUtil.getDeviceId(context);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("operator", operator));
        params.add(new BasicNameValuePair("app", appId));
        params.add(new BasicNameValuePair("appver", appVerCode + ""));
        params.add(new BasicNameValuePair("sdkver", "1.7.4"));
        // Reconnect count is read from "mpush_shared_line_error", defaulting to 0.
        params.add(new BasicNameValuePair("reconnect",
                String.valueOf(PrefHelper.getValue("mpush_shared_line_error", 0))));
        // Longitude comes before latitude, e.g. lat "31.2" and lon "121.4" give "121.4,31.2".
        params.add(new BasicNameValuePair("loc", lon + "," + lat));
        params.add(new BasicNameValuePair("net", networkType));
        String url = String.format("/api/statis/%s", deviceId);
        url = buildUrl(context, url);
        new HttpRequest(url, params, new LocationUploadCallback()).execute();
    }

    public static void setIgnore(Context context, boolean ignore) {
        Logger.debug(TAG, "ignore " + ignore);
        TaskExecutor.execute(new IgnoreStatisTask(ignore, context));
    }


    /**
     * Plain concatenation with no separator handling, so the base URL plus "/api/statis/d1" is
     * sent exactly as joined.
     */
    static String buildUrl(Context context, String url) {
        String baseUrl = AppUtil.getBaseUrl(context);
        return baseUrl + url;
    }


    /**
     * read crash from sdreader and call the service
     */
    public static void uploadCrashes(final Context context) {
        // A fresh buffer per call is shared by the task and its upload callbacks and collects
        // "@name" for each uploaded file.
        final StringBuffer deletedNames = new StringBuffer("");
        TaskExecutor.execute(new CrashUploadTask(context, deletedNames));
    }


    /**
     * add/remove tags
     */
    static void postTags(Context context, boolean isAppend, String... tags) {
        if (tags == null || tags.length == 0)
            throw new RuntimeException("[mpush] tag is null");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Each tag becomes its own repeated "tag" parameter, e.g. tags "a" and "b" with isAppend
        // true send tag=a, tag=b, off=0 and app.
        for (String tag : tags)
            params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("off", isAppend ? "0" : "1"));
        String appId = AppUtil.getAppId(context);
        params.add(new BasicNameValuePair("app", appId));

        String deviceId = AppUtil.getDeviceId(context);
        String url = String.format("/api/dv/%s/tag", deviceId);
        url = buildUrl(context, url);
        new HttpRequest(url, params, new TagCallback(tags, isAppend)).execute();
    }

    public static void uploadStatisOnce(Context context) {
        // Any non-empty value under "mpush_statis_only" suppresses the upload; this method never
        // writes that key.
        String once = PreferenceUtil.getString("mpush_statis_only");
        if (!ObjectUtil.isEmpty(once))
            return;

        TaskExecutor.execute(new DeviceStatisTask(context));
    }

    public static void uploadReceivedMsgIds(Context context) {
        TaskExecutor.execute(new ReceivedMsgTask(context));
    }

    public static void uploadEvents(Context context) {
        TaskExecutor.execute(new EventUploadTask(context));
    }


    public static void syncAll(Context context) {
        // Nothing is queued while offline; location collection here passes forceUpdate false, so
        // it still obeys its due-time check.
        if (NetworkUtil.isNetworkAvailable(context)) {
            PushRequests.uploadPending(context);
            PushRequests.collectLocation(context, false);
            PushRequests.uploadCrashes(context);
            TaskExecutor.execute(new SyncStatisTask(context));
        }
    }

    static void uploadTagErrors(Context context) {
        // Pending entries carry the "mpush_db_tag_" prefix, which is stripped, e.g.
        // "mpush_db_tag_sports" becomes "sports", and the tags are then sent as an append with off
        // "0".
        List<String> tags = PreferenceUtil.getStringList("mpush_db_tag_error");
        if (!ObjectUtil.isEmpty(tags)) {
            String[] val = new String[tags.size()];
            for (int i = 0; i < tags.size(); i++)
                val[i] = tags.get(i).replace("mpush_db_tag_", "");
            PushRequests.postTags(context, true, val);
        }
    }

}
