package com.fenrenix.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * String values in the SDK's global preference file; init must run first.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    /**
     * Opens the same file as PrefHelper, so both classes share one set of keys.
     */
    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PrefHelper.GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent; a non-String value under the key throws ClassCastException.
     */
    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null)
            editor.remove(key);
        else
            editor.putString(key, value);
        editor.commit();
    }

    /**
     * The keys whose stored value equals the given value.
     */
    public static List<String> getStringList(String value) {
        List<String> keys = new ArrayList<String>();
        // The value must be non-null, and non-String entries never match. Example: a="x", b="x",
        // c=1 gives a and b, in no set order.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (value.equals(entry.getValue()))
                keys.add(entry.getKey());
        }
        return keys;
    }
}
