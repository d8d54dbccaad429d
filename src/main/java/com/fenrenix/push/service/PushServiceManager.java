/*
 * Owns the long-lived push connection and the local push timer for the process. start() launches
 * one daemon thread that loops: ask the server for a host, open a socket, send the device id, then
 * read one JSON message per line. Each message is reported, notified and passed to the host
 * listener. Local pushes are delayed runnables on a main-looper handler, keyed by a random send id
 * so they can be cancelled one at a time or all together.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrenix.push.common.PushRequests;
import com.fenrenix.push.common.ServerInfo;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PrefHelper;
import com.fenrenix.push.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the push line to the server open and schedules local pushes.
 */
public class PushServiceManager {

    private static final String TAG = PushServiceManager.class.getSimpleName();
    private static final long RECONNECT_MILLIS = 30000L;

    private static PushServiceManager instance;

    private final Context context;
    /**
     * It is bound to the main looper, so local push notifications are posted on the main thread
     * whatever thread schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the synchronized start(), so repeated starts do not open a second line.
     */
    private boolean started;

    private PushServiceManager(Context context) {
        this.context = context;
    }

    public static synchronized PushServiceManager getInstance(Context context) {
        if (instance == null)
            instance = new PushServiceManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Starts the push line once: ask the server where to connect, read messages until the line
     * drops, count the failure under "mpush_shared_line_error", wait and try again.
     */
    public synchronized void start() {
        if (started)
            return;
        started = true;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        ServerInfo info = PushRequests.queryServer(context);
                        // An invalid answer skips connecting but still counts as a failure and
                        // waits 30 seconds.
                        if (info.isValid())
                            listen(info);
                    } catch (Throwable e) {
                        Logger.warn(TAG, "push line err " + e);
                    }
                    // The count rises after every pass, including one where the line opened and
                    // then closed normally; e.g. three dropped connections leave it at 3.
                    PrefHelper.setValue("mpush_shared_line_error",
                            PrefHelper.getValue("mpush_shared_line_error", 0) + 1);
                    try {
                        Thread.sleep(RECONNECT_MILLIS);
                    } catch (InterruptedException e) {
                        // An interrupt is the only way the loop ends. Otherwise the daemon thread
                        // lives as long as the process.
                        return;
                    }
                }
            }
        }, "push-line");
        thread.setDaemon(true);
        thread.start();
    }

    private void listen(ServerInfo info) throws IOException {
        Socket socket = new Socket(info.host, info.port);
        try {
            OutputStream out = socket.getOutputStream();
            // The first line written identifies this device; the server's messages then follow as
            // newline-terminated JSON.
            out.write((AppUtil.getDeviceId(context) + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            // readLine returns null when the server closes the line. listen then ends normally and
            // the loop goes back to querying.
            while ((line = reader.readLine()) != null) {
                try {
                    onMessage(JSON.parseObject(line));
                } catch (RuntimeException e) {
                    Logger.warn(TAG, "bad message " + line + ": " + e);
                }
            }
        } finally {
            socket.close();
        }
    }

    /**
     * Reports the message id, shows the notification and hands the message to the listener.
     */
    private void onMessage(JSONObject message) {
        String id = message.getString("id");
        String ids = PreferenceUtil.getString("mpush_rcv_msgid");
        // Ids accumulate &-joined, e.g. m1&m2, until an upload succeeds and clears them, so ids
        // whose report failed go out with the next one.
        PreferenceUtil.putString("mpush_rcv_msgid", ObjectUtil.isEmpty(ids) ? id : ids + "&" + id);
        PushRequests.uploadReceivedMsgIds(context);

        Map<String, String> extras = new HashMap<String, String>();
        JSONObject extraObject = message.getJSONObject("extras");
        if (extraObject != null) {
            // Extra values are read as strings, so numbers or nested objects arrive as their text.
            for (String key : extraObject.keySet())
                extras.put(key, extraObject.getString(key));
        }
        String title = message.getString("title");
        String content = message.getString("content");
        // When the view field is absent, LocalPushAction has a null view and the tap opens the
        // launch activity.
        NotificationHelper.getInstance().notify(context, id, title, content,
                new LocalPushAction(message.getString("view")), extras);

        PushReceiverListener listener = ReceiverRegistry.getListener();
        // The listener runs on this push-line thread, not on the main thread.
        if (listener != null)
            listener.onMessage(context, title, content, extras);
    }

    public void setAlias(String name) {
        PushRequests.setAliasRemote(context, name);
    }

    /**
     * Notifies after delayMillis on the main looper; the returned send id cancels it.
     */
    public String sendLocalPush(final String title, final String alert, final LocalPushAction action,
                                final Map<String, String> extras, long delayMillis) {
        final String sendId = UUID.randomUUID().toString();
        // The interned id is the token, so an equal id given back later finds the post.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance().notify(context, sendId, title, alert, action, extras);
            }
        }, sendId.intern(), SystemClock.uptimeMillis() + delayMillis);
        return sendId;
    }

    public void cancelLocalPush(String sendId) {
        handler.removeCallbacksAndMessages(sendId.intern());
    }

    /**
     * Only local pushes are posted on this handler.
     */
    public void cancelAllLocalPush() {
        handler.removeCallbacksAndMessages(null);
    }
}
