/*
 * Static helpers over the app's own package and a shared preference file: a per-install device id,
 * manifest meta-data values, version facts, the current process name and a once-a-day gate. Most
 * methods read through the Context they are given rather than a stored one.
 */
package com.fenrenix.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Device id, the app's manifest settings and package facts.
 */
public class AppUtil {

    /**
     * 86,400,000 ms, the interval isDue enforces.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * A random id made once per install; read through the given context, so it works before init.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = globalPreferences(context);
        String deviceId = preferences.getString("push_device_id", null);
        // The method is synchronized and commit writes before returning, so two first calls in one
        // process cannot store different ids.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("push_device_id", deviceId).commit();
        }
        return deviceId;
    }

    public static String getAppId(Context context) {
        // Values come from the manifest's application meta-data; a missing entry gives null.
        return getMetaData(context, "PUSH_APP_ID");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "PUSH_CHANNEL");
    }

    public static String getBaseUrl(Context context) {
        return getMetaData(context, "PUSH_BASE_URL");
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matching the pid picks this process out of the running ones. The result is null
                // when the list is null or has no match.
                if (process.pid == pid)
                    return process.processName;
            }
        }
        return null;
    }

    /**
     * The service counts as ready only after this run's server query.
     */
    public static void resetState(Context context) {
        PreferenceUtil.putString("Client-Inited", null);
    }

    public static String getCrashDir(Context context) {
        return context.getExternalFilesDir("crash").getAbsolutePath() + "/";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a package the manager cannot find.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * True, and now stored under key, when 24 hours have passed since the time stored there.
     */
    public static boolean isDue(String key, Context context) {
        SharedPreferences preferences = globalPreferences(context);
        long now = System.currentTimeMillis();
        // A key never set reads as 0, so the first check is always due. E.g. if the time was
        // stored at 10:00 one day, a check at 09:59 the next day is not due and one at 10:00 is.
        // Only a due check moves the stored time.
        if (now - preferences.getLong(key, 0L) < DAY_MILLIS)
            return false;
        preferences.edit().putLong(key, now).commit();
        return true;
    }

    public static String formatDate(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    private static SharedPreferences globalPreferences(Context context) {
        return context.getSharedPreferences(PrefHelper.GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // toString lets non-string meta-data through, so an integer entry 123 comes back as
            // 123 in text.
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("AppUtil", e.toString());
            return null;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for basic package fields, which is enough for the version code and
            // name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("AppUtil", e.toString());
            return null;
        }
    }
}
