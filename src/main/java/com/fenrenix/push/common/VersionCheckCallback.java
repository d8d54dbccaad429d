/*
 * Handles the version-check response. It parses the JSON and, when it names both a download URL
 * and a version that differs from the installed version name, builds a message from the version,
 * the date formatted from "ct" and the memo. That message is posted to the task activity's UI
 * thread as a VersionUpdateDialogTask. Errors are only logged or printed.
 */
package com.fenrenix.push.common;

import android.annotation.SuppressLint;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback implements HttpCallback {
    final VersionCheckTask task;

    VersionCheckCallback(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        Logger.warn(PushRequests.TAG, ex.getMessage());
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void requestSuccess(String result) {
        Logger.debug(PushRequests.TAG, "======response: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The opt getters return defaults for missing fields, "" for strings, 0 and false, so
            // a missing field never throws and only unparseable JSON reaches the catch.
            String id = jsonObject.optString("_id");
            String app = jsonObject.optString("app");
            long ct = jsonObject.optLong("ct");
            boolean force = jsonObject.optBoolean("force");
            String memo = jsonObject.optString("memo");
            String os = jsonObject.optString("os");
            String url = jsonObject.optString("url");
            String ver = jsonObject.optString("ver");

            // Any different version string counts as an update, with no ordering check, e.g.
            // installed "1.2.0" against server "1.1.9" still shows the dialog.
            if (url.length() > 0 && ver.length() > 0) {
                if (!AppUtil.getAppVersionName(task.activity.getApplicationContext()).equals(ver)) {
                    String message = "更新版本：v" + ver + "\n"
                            + "更新日期：" + AppUtil.formatDate(ct, new SimpleDateFormat("yyyy-MM-dd")) + "\n"
                            + memo;
                    // The dialog task is posted to the activity's UI thread, since view work must
                    // run there.
                    task.activity.runOnUiThread(
                            new VersionUpdateDialogTask(this, message, force, url));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
