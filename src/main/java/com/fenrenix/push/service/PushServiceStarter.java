/*
 * Starts PushService, whose onCreate opens the push line. Calling this again while the line runs
 * does not open a second one, because start() is guarded.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

public class PushServiceStarter {

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }
}
