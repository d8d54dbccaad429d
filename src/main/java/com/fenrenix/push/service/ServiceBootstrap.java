package com.fenrenix.push.service;

import android.content.Context;

import com.fenrenix.push.analytics.CrashHandler;

/**
 * Installs the crash handler, so crashes from here on are written for upload.
 */
public class ServiceBootstrap {

    public static void init(Context context) {
        // The application context is passed so the handler holds no activity.
        new CrashHandler().setContext(context.getApplicationContext());
    }
}
