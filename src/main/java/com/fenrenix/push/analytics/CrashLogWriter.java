/*
 * Turns an uncaught Throwable into a text report and, when external storage is mounted, writes it
 * to a timestamped file in the crash directory. It then appends the file name to an "@"-separated
 * list kept in preferences under "mpush_crash". The file name uses the handler's shared date
 * format. Any exception while writing is logged and swallowed, so the crash path carries on.
 */
package com.fenrenix.push.analytics;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PreferenceUtil;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

class CrashLogWriter implements Runnable {
    final CrashHandler handler;
    final Throwable throwable;
    final Context context;

    CrashLogWriter(CrashHandler handler, Throwable throwable, Context context) {
        this.handler = handler;
        this.throwable = throwable;
        this.context = context;
    }

    @Override
    public void run() {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // Walks the cause chain, printing each cause's trace after the top-level one until
        // getCause returns null.
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        try {
            String timestamp = handler.dateFormat.format(new Date());
            String fileName = "crash-" + timestamp + ".txt";
            String crashDir = null;
            String state = Environment.getExternalStorageState();
            // Nothing is written and the stored list is left untouched unless external storage
            // reports MEDIA_MOUNTED.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                crashDir = AppUtil.getCrashDir(context);
                FileOutputStream trace = new FileOutputStream(crashDir + fileName);
                try {
                    trace.write(result.getBytes());
                } finally {
                    trace.close();
                }
                // Appending "@" plus the name grows the list, e.g. "@crash-a.txt" plus
                // "crash-b.txt" gives "@crash-a.txt@crash-b.txt"; CrashUploadTask strips exactly
                // this "@name" form.
                String preNames = PreferenceUtil.getString("mpush_crash");
                if (ObjectUtil.isEmpty(preNames))
                    preNames = "";
                PreferenceUtil.putString("mpush_crash", preNames + "@" + fileName);
            }
        } catch (Exception e) {
            Log.e("PushMessage", "an error occured while writing file...", e);
        }
    }
}
