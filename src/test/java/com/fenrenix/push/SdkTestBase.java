package com.fenrenix.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.fenrenix.push.common.ClientInit;
import com.fenrenix.push.common.TaskExecutor;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import pushserver.PushServer;

/**
 * The host's part for each test: the stand-in server on free ports, PUSH_BASE_URL pointed at it,
 * a connected Wi-Fi network and mounted external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected Application app;
    protected PushServer server;
    protected String device;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 for both lets the system pick free ports.
        server = new PushServer(0, 0);
        server.start();
        // The SDK takes its base URL from this meta-data, so it must be set before the SDK starts.
        setBaseUrl("http://127.0.0.1:" + server.httpPort());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Read before any start; tests compare request paths against it.
        device = PushManager.getPushId(app);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    protected void setBaseUrl(String url) {
        // Changes the manifest meta-data in place, so later starts see the new URL, as CrashTest
        // and TagTest rely on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("PUSH_BASE_URL", url);
    }

    /** A connected network of the given type, or none for -1. */
    protected void setNetwork(int type) {
        // Null makes the connectivity manager report no active network.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** Starts the SDK as a host app does, creates the service Android would, waits until ready. */
    protected void startSdk(PushReceiverListener listener) throws Exception {
        PushManager.startPushService(app, listener);
        // Robolectric does not run a started service by itself, so it is created here.
        Robolectric.setupService(PushService.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ClientInit.isClientInited();
            }
        });
    }

    /** The lines the stand-in recorded that start with prefix, once there are count of them. */
    protected List<String> awaitLines(final String prefix, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lines(prefix).size() >= count;
            }
        });
        return lines(prefix);
    }

    protected String logLine(String prefix) throws Exception {
        return awaitLines(prefix, 1).get(0);
    }

    protected List<String> lines(String prefix) {
        List<String> found = new ArrayList<String>();
        for (String line : server.log()) {
            if (line.startsWith(prefix))
                found.add(line);
        }
        return found;
    }

    protected String pref(String key) {
        return app.getSharedPreferences(PrefHelper.GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Callbacks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep lets worker threads and the server make progress between checks.
            Thread.sleep(20);
        }
    }

    /** Waits until the task executor has run what is queued now, and the tasks that those queue. */
    protected static void drainExecutor() throws Exception {
        // One marker task per round; each round waits for what ran ahead of it, so tasks queued by
        // those tasks are covered too.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        // Then runs what those tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
