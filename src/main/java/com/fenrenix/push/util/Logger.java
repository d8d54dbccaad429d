/*
 * Keeps one process-wide flag that gates only debug output. The flag is set once through
 * setDebugMode, and every later debug call reads it.
 */
package com.fenrenix.push.util;

import android.util.Log;

/**
 * Log wrapper: debug lines only in debug mode, warnings and errors always.
 */
public class Logger {

    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message never
        // reaches Log as null.
        if (debugMode)
            Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
