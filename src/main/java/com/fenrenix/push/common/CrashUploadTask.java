/*
 * Uploads each crash file listed in the "mpush_crash" preference, then removes the ones recorded
 * as uploaded. Each non-empty name is sent as a file upload with the app version code and name,
 * and CrashUploadCallback appends "@name" to deletedNames on success. The second loop reads
 * deletedNames, strips each "@name" from the stored list, saves it and deletes the file.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PreferenceUtil;

import java.io.File;

final class CrashUploadTask implements Runnable {
    final Context context;
    final StringBuffer deletedNames;

    CrashUploadTask(Context context, StringBuffer deletedNames) {
        this.context = context;
        this.deletedNames = deletedNames;
    }

    @Override
    public void run() {
        String allNames = PreferenceUtil.getString("mpush_crash");
        if (!ObjectUtil.isEmpty(allNames)) {
            String crashDir = AppUtil.getCrashDir(context);
            int code = AppUtil.getAppVersionCode(context);
            String name = AppUtil.getAppVersionName(context);
            String[] nameList = allNames.split("@");
            for (int i = 0; i < nameList.length; i++) {
                String fileName = nameList[i];
                if (!ObjectUtil.isEmpty(fileName)) {
                    String deviceId = AppUtil.getDeviceId(context);
                    String appId = AppUtil.getAppId(context);
                    String url = String.format("/api/statis/err/%s/%s", deviceId, appId);
                    url = PushRequests.buildUrl(context, url);
                    new HttpRequest(url, null, new CrashUploadCallback(this, nameList, i))
                            .upload(crashDir + fileName, code, name);
                }
            }

            String[] delNames = deletedNames.toString().split("@");
            for (String fileName : delNames) {
                if (!ObjectUtil.isEmpty(fileName)) {
                    // The preference is rewritten after each removal, so removals made so far are
                    // kept even if a later step throws.
                    allNames = allNames.replaceAll("@" + fileName, "");
                    PreferenceUtil.putString("mpush_crash", allNames);
                    // The result of delete is not checked, so a file that cannot be deleted is
                    // still dropped from the list.
                    new File(crashDir + fileName).delete();
                }
            }
        }
    }
}
