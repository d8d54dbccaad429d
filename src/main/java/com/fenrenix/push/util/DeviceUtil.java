/*
 * Static readers of device facts: OS release, manufacturer, brand and model from android.os.Build,
 * language and country from the context's configured locale, and the ID of the default time zone.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.os.Build;

import java.util.TimeZone;

public class DeviceUtil {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The manufacturer can differ from the brand returned below on the same device.
     */
    public static String getMade() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        // Returns the ISO language code, for example "en", and the empty string when the locale
        // has none.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }
}
