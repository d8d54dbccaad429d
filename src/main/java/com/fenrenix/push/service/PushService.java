package com.fenrenix.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the push line in the app's main process.
 */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // start ignores repeat calls, so recreating the service opens no second line.
        PushServiceManager.getInstance(this).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
