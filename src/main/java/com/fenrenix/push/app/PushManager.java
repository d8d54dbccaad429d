/*
 * Static facade the host app calls: it forwards local-push, alias, tag, notification and listener
 * calls to service-side singletons or to PushRequests, and feeds activity resume and pause into
 * one shared ActivityTracker. startPush does the setup: it initialises preferences through
 * ClientInit, broadcasts the device id as a token, boots the service, schedules analytics
 * initialisation on the task executor and tries to start an optional analytics SDK.
 */
package com.fenrenix.push.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.analytics.ActivityTracker;
import com.fenrenix.push.common.ClientInit;
import com.fenrenix.push.common.PushRequests;
import com.fenrenix.push.common.TaskExecutor;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.NotificationHelper;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushServiceManager;
import com.fenrenix.push.service.PushServiceStarter;
import com.fenrenix.push.service.ReceiverRegistry;
import com.fenrenix.push.service.ServiceBootstrap;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;

import java.lang.reflect.Method;
import java.util.Map;

public class PushManager {

    private static final String TAG = PushManager.class.getName();
    /**
     * One tracker is shared by every activity, so onResume and onPause from different activities
     * feed the same instance.
     */
    private static ActivityTracker tracker = new ActivityTracker();

    /**
     * Returns the send id produced by the service manager; that id is what cancelLocalPush takes
     * to cancel this push.
     */
    public static String sendLocalPush(Context context, String title, String alert,
                                       LocalPushAction action, Map<String, String> bundle, long fireMillis) {
        return PushServiceManager.getInstance(context)
                .sendLocalPush(title, alert, action, bundle, fireMillis);
    }


    public static void cancelLocalPush(Context context, String sendId) {
        PushServiceManager.getInstance(context).cancelLocalPush(sendId);
    }

    public static void cancelAllLocalPush(Context context) {
        PushServiceManager.getInstance(context).cancelAllLocalPush();
    }


    public static void onResume(Activity context) {
        // A null activity is logged and ignored here, unlike startPush, which throws on a null
        // context.
        if (null == context) {
            Logger.warn("PushMessage", "unexpected null context in onResume");
            return;
        }

        tracker.onResume(context);
    }


    /**
     * 启动推送通道
     */
    public static void startPush(Context context) {
        if (context == null) {
            throw new RuntimeException("[mpush] start service error, context is required");
        }

        // Runs first so the preference stores and app state are set up before the token broadcast
        // and service start read from them.
        ClientInit.initialize(context);

        // 注册token
        try {
            // A failure to build or send the token broadcast is only logged, so startPush still
            // goes on to start the service.
            Intent intent = new Intent();
            intent.setAction("android.mpushservice.action.media.TOKEN");
            intent.putExtra("mpush_token", AppUtil.getDeviceId(context));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }

        ServiceBootstrap.init(context);

        // In the main process, whose name equals the package name, the service is started through
        // PushServiceStarter; in any other process the service manager is started directly.
        String processName = AppUtil.getProcessName(context);
        if (context.getPackageName().equals(processName)) {
            PushServiceStarter.start(context);
        } else {
            PushServiceManager.getInstance(context).start();
        }

        TaskExecutor.execute(new AnalyticsInitTask(context));

        // init talking data
        try {
            // The optional third-party SDK is found by class name; if it is absent or its init
            // fails, the Throwable is logged and startPush returns normally.
            Class<?> clazz = Class.forName("com.talkingdata.sdk.TalkingDataSDK");
            Method init = clazz.getMethod("init", Context.class, String.class, String.class);
            init.invoke(clazz.newInstance(), context, AppUtil.getAppId(context), AppUtil.getChannel(context));
        } catch (Throwable e) {
            Logger.error(TAG, "invoke TD init err", e);
        }
    }


    public static void showNotification(Context context, PushBaseNotificationBuilder builder) {
        if (builder == null)
            throw new IllegalArgumentException("builder can not be null");

        NotificationHelper.getInstance().show(context, builder);
    }


    public static void setAlias(Context context, String name) {
        PushServiceManager.getInstance(context).setAlias(name);
    }

    /**
     * log and statistics
     */
    public static void setDebugMode(Context context, boolean debug) {
        // Turning debug on also forces an immediate location collection, bypassing the due-time
        // check in collectLocation.
        Logger.setDebugMode(debug);

        // 调试状态下强制收集位置信息
        if (context != null && debug)
            PushRequests.collectLocation(context, true);
    }

    /**
     * 按标签推送.
     */
    public static void addTags(Context context, String... tags) {
        PushRequests.addTags(context, tags);
    }

    /**
     * PushReceiverListener用于接收推送过来的消息
     */
    public static void setReceiverListener(PushReceiverListener receiverListener, int cover) {
        // The cover value is passed unchanged to ReceiverRegistry; only the listener is checked.
        if (receiverListener == null)
            throw new IllegalArgumentException("pushReceiverListener can't be null");

        ReceiverRegistry.register(receiverListener, cover);
    }

    public static void onPause(Activity context) {
        if (null == context) {
            Logger.warn("PushMessage", "unexpected null context in onPause");
            return;
        }

        tracker.onPause(context);
    }

    /**
     * clear the alias
     */
    public static void clearAlias(Context context) {
        // Clearing reuses setAlias with null rather than a separate call.
        PushServiceManager.getInstance(context).setAlias(null);
    }


    /**
     * 是否忽略相关地理位置及设备信息统计
     */
    public static void setIgnoreStatis(Context ctx, boolean ignore) {
        // The flag is applied on the task executor by PushRequests.setIgnore, so this call returns
        // before it takes effect.
        PushRequests.setIgnore(ctx, ignore);
    }

}
