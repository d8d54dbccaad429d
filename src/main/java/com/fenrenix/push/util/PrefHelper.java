/*
 * Gives typed access to one shared preference file. init stores the SharedPreferences handle
 * statically, getValue reads a value of any stored type by key, and setValue writes it. Calling
 * getValue or setValue before init throws a NullPointerException.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean, Integer and String values in the SDK's global preference file; init must run first.
 */
public class PrefHelper {

    public static final String GLOBAL_PREFERENCE_NAME = "push_global";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T defValue) {
        Object value = preferences.getAll().get(key);
        // The cast is unchecked, so a wrong type fails only where the caller uses the result, for
        // example getValue(key, 0) on a stored String.
        return value == null ? defValue : (T) value;
    }

    public static void setValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A value that is neither Boolean nor Integer is cast to String, so a Long throws
        // ClassCastException.
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else
            editor.putString(key, (String) value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
