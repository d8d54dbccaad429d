package com.fenrenix.push.analytics;

import android.content.Context;

import com.fenrenix.push.util.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Installs itself as the process-wide default uncaught-exception handler and passes each crash on
 * to whichever handler was registered before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private CrashCallback callback;
    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public CrashHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // The previous handler is saved before being replaced so that crashes still reach it
            // after this handler has run.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * The file is written on the crashing thread, before the crash is passed on to a handler that
     * may end the process, and nothing is written at all while analytics is disabled.
     */
    private void saveCrashLog(final Context context, final Throwable ex) {
        if (!AnalyticsConfig.enabled)
            return;
        new CrashLogWriter(this, ex, context).run();
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setCallback(CrashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Without a context the crash directory and preferences cannot be reached, so the crash is
        // only logged.
        if (this.context == null) {
            Logger.error("CrashHandler", "crash handler, ctx is null. " + ex);
        } else {
            saveCrashLog(this.context, ex);
        }
        // The crash is forwarded only when a previous handler existed and it is not the current
        // default.
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
