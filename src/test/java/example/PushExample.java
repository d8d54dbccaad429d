package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host app's part, against the stand-in server at the manifest's PUSH_BASE_URL. Start the
 * server first (java stubs/pushserver/PushServer.java 8080 8081), then:
 * mvn -q test -Dtest=PushExample -Dexample.seconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's default network is not connected: give the device Wi-Fi
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PushManager.startPushService(app, new PushReceiverListener() {
            @Override
            public void onMessage(Context context, String title, String content, Map<String, String> extras) {
                System.out.println("message: " + title + " / " + content + " " + extras);
            }
        });
        // Android creates the service that startPushService asked for
        Robolectric.setupService(PushService.class);
        PushManager.onResume(activity);
        System.out.println("push id: " + PushManager.getPushId(app));
        PushManager.setAlias("example");
        PushManager.sendLocalPushMsg("Local push", "Sent 2 s ago", null, null, 2000);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> printed = new ArrayList<Notification>();
        long end = System.currentTimeMillis() + Long.getLong("example.seconds", 60) * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (!printed.contains(notification)) {
                    printed.add(notification);
                    System.out.println("notification: " + shadowOf(notification).getContentTitle()
                            + " / " + shadowOf(notification).getContentText());
                }
            }
        }
        PushManager.onPause(activity);
    }
}
