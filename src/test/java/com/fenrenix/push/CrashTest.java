/*
 * Follows one crash from start to finish. An uncaught exception makes the SDK write a crash file
 * under external files and list it in the preference mpush_crash. A start with an unreachable
 * server keeps both the file and the entry. A start with the server up uploads the exception text,
 * deletes the file and empties the list.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

public class CrashTest extends SdkTestBase {

    @Test
    public void crashIsWrittenThenUploadedAndDeletedByNextStart() throws Exception {
        // the handler before the SDK's, which ends the process: the file is listed by then
        final String[] listedAtExit = new String[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                listedAtExit[0] = pref("mpush_crash");
            }
        });
        // The SDK is started after the test's handler is installed, so its own handler comes later
        // and reaches the test's.
        PushManager.startPushService(app, null);
        drainExecutor();
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        crashing.start();
        // join returns only after the uncaught handlers have run, since they run on the dying
        // thread itself.
        crashing.join();
        String listed = listedAtExit[0];
        // The entry is an @ followed by the file name, which substring(1) strips below.
        assertTrue(listed, listed.matches("@crash-[0-9-]+\\.txt"));
        final File file = new File(app.getExternalFilesDir("crash"), listed.substring(1));
        assertTrue(file.exists());

        // a failed upload keeps the file listed
        setBaseUrl("http://127.0.0.1:1");
        // Port 1 refuses the connection, so the upload fails at once.
        PushManager.startPushService(app, null);
        drainExecutor();
        assertEquals(listed, pref("mpush_crash"));
        assertTrue(file.exists());

        setBaseUrl("http://127.0.0.1:" + server.httpPort());
        PushManager.startPushService(app, null);
        // The file parameter carries the exception's toString, its class name and message.
        assertEquals("/api/statis/err/" + device + "/sanguo vercode=1&vername=1.0&file=java.lang.IllegalStateException: boom",
                logLine("/api/statis/err/"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !file.exists();
            }
        });
        // After the upload the list is stored as an empty string, not removed.
        assertEquals("", pref("mpush_crash"));
    }
}
