/*
 * Front end for the push SDK: it forwards each call to com.fenrenix.push.app.PushManager,
 * PushRequests or PrefHelper. Calls that need a ready client go through innerRun, which runs them
 * at once when ClientInit reports the client initialized. Otherwise it queues them in taskQ.
 * startPushService stores ctx, installs the optional listener, starts the push and launches a
 * TaskQueueWorker thread, which sleeps until the client is ready and then drains taskQ once.
 * startPushService must run first, because most wrappers read the static ctx it sets.
 */
package com.fenrenix.push;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.common.ClientInit;
import com.fenrenix.push.common.PushRequests;
import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefHelper;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 *推送功能管理类
 *使用方式:
 *    <pre>{@code
 *    PushManager.startPushService(context, listener);
 *    }<pre>
 */
public class PushManager {
	
	/**
	 * Application context saved by startPushService; it stays null until that call.
	 */
	static Context ctx;
	
	static String TAG=PushManager.class.getName();
	
	/**
	 * Milliseconds the worker sleeps between readiness checks.
	 */
	static final int INTERVAL_MILLI_SECOND = 500;
	
	/**
	 * Monitor shared with TaskQueueWorker, guarding taskQ between enqueue and drain.
	 */
	static final String lockObj="lockObj";
	// 服务未就绪前提交的任务,由TaskQueueWorker稍后执行
	static final Queue<Runnable> taskQ=new LinkedList<Runnable>();
	
	/**
	 *初始化推送服务
	 *
	 * @param context application-context
	 */
	@Deprecated
	public static void startPushService(Context context){
		startPushService(context, null);
	}
	
	/**
	 *
	 * @param context application-context
	 * @param listener 推送消息监听类,可为null
	 */
	public static void startPushService(Context context,PushReceiverListener listener)
	{
		// Rejected before any static state changes, so a failed call leaves ctx as it was.
		if(context==null)
			throw new IllegalArgumentException("[mpush] start service error, context is required");
		
		// Only the application context is kept in the static field, so an Activity passed in is
		// not held.
		ctx=context.getApplicationContext();
		
		// cover is true here, so this listener replaces any one set earlier.
		if(listener!=null)
			setReceiverListener(listener, true);
		
		com.fenrenix.push.app.PushManager.startPush(ctx);
		
		// Each call starts a new worker; it is a daemon, so it never keeps the process alive.
		startWorker();
	}
	
	public static void ensureTag(final String... tags)
	{
		// Tags are added through app.PushManager.addTags, a different path from tag(), which uses
		// PushRequests.applyTags.
		innerRun(new Runnable() {
			@Override
			public void run() {
				com.fenrenix.push.app.PushManager.addTags(ctx, tags);
			}
		});
	}
	
	private static void startWorker()
	{
		TaskQueueWorker worker=new TaskQueueWorker();
		Thread thread=new Thread(worker);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * When ready, the task runs on the caller's thread and any Throwable is only logged; when not
	 * ready, it waits in taskQ for the worker thread.
	 */
	private static void innerRun(Runnable runnable)
	{
		if(ClientInit.isClientInited())
		{
			try {
				runnable.run();
			} catch (Throwable e) {
				Logger.warn(TAG, e.toString());
			}
		}
		else
		{
			// Queue access locks on lockObj, the same object TaskQueueWorker locks, so adding here
			// and draining there never overlap.
			synchronized(lockObj)
			{
				// Checked again under the lock: the worker drains once and exits, so a task added
				// after that drain would never run.
				if(!ClientInit.isClientInited())
				{
					taskQ.add(runnable);
					return;
				}
			}
			// Reached when the client became ready between the two checks, so the repeated call
			// takes the run-now branch.
			innerRun(runnable);
		}
	}

	public static void onResume(Activity activity)
	{
		try {
			// Lifecycle hooks are not queued; they delegate directly and failures are only
			// printed.
			com.fenrenix.push.app.PushManager.onResume(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void onPause(Activity activity)
	{
		try {
			com.fenrenix.push.app.PushManager.onPause(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置debug
	 */
	public static void setDebugMode(boolean isDebug) {
		// Not queued and not wrapped, so it uses ctx as it stands at call time.
		com.fenrenix.push.app.PushManager.setDebugMode(ctx,isDebug);
	}

	/**
	 * 设置是否忽略推送消息 true是忽略推送 false是接收
	 * @param ignore true/false
	 */
	public static void setIgnorePush(final boolean ignore)
	{
		innerRun(new Runnable() {
			@Override
			public void run() {
				PushRequests.setIgnore(ctx, ignore);
			}
		});
	}

	/**
	 * 设置是否仅在wifi下更新 true/false
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		try {
			// Written straight to preferences, so it works before the client is ready.
			PrefHelper.setValue("mpush_is_only_wifi", onlyWifi);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置推送消息监听类
	 * @param listener 监听类
	 * @param cover 已经存在监听类的情况下,是否覆盖
	 */
	public static void setReceiverListener(PushReceiverListener listener,boolean cover) {
		try {
			// The flag is mapped to an int for the app-level setter: true becomes -1 and false
			// becomes 0.
			com.fenrenix.push.app.PushManager.setReceiverListener(listener, cover?-1:0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置自定义的通知栏样式类
	 * @param notificationBuilder
	 */
	public static void setNotificationBuilder(PushBaseNotificationBuilder notificationBuilder) {
		try {
			com.fenrenix.push.app.PushManager.showNotification(ctx, notificationBuilder);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置别名
	 * @param aliasName 别名
	 */
	public static void setAlias(final String aliasName) {
		innerRun(new Runnable() {
			@Override
			public void run() {
				PushRequests.setAliasRemote(ctx, aliasName);
			}
		});

	}
	
	/**
	 * 标签管理
	 * @param isAppend true/追加,false/删除
	 * @param tags cn,us,de
	 */
	public static void tag(final boolean isAppend,final String... tags)
	{
		innerRun(new Runnable() {
			@Override
			public void run() {
				PushRequests.applyTags(ctx, isAppend,tags);
			}
		});
	}
	
	/**
	 * 设置自定义视图类
	 * @param customViews
	 */
	public static void setCustomViews(final Map<String, Class> customViews)
	{
		innerRun(new Runnable() {
			@Override
			public void run() {
				// customViews is serialized with fastjson and saved in private global preferences
				// under CACHE_CUSNOTIFY_CLASS; commit writes synchronously on whichever thread
				// runs the task.
				ctx.getSharedPreferences(PrefHelper.GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE)
						.edit()
						.putString(PushRequests.CACHE_CUSNOTIFY_CLASS, JSON.toJSONString(customViews))
						.commit();
			}
		});
	}

	public static void authSms(final String phoneNum,final int codeType, final AuthSmsCallBack callBack) {
		innerRun(new Runnable() {
			@Override
			public void run() {
				PushRequests.sendAuthSms(ctx, phoneNum, codeType, callBack);

			}
		});

	}
	
	public static void update(final Activity activity, final boolean silent) {
		innerRun(new Runnable() {
			@Override
			public void run() {
				// If queued, the Runnable keeps a reference to activity until the worker runs it.
				PushRequests.checkVersion(activity,silent);
			}
		});
	}

	/**
	 * 发送一条本地推送消息
	 * @param title 推送标题
	 * @param content   推送内容
	 * @param action    推送动作
	 * @param extras    提供给用户自定义使用
	 * @param delay     推送多少毫秒后触发 (1000表示1秒后触发)
	 * @return 本地推送的sendId,失败时为null
	 */
	public static String sendLocalPushMsg(final String title,final String content,final LocalPushAction action,final Map<String, String> extras,final long delay) {
		// Stays null when the delegate throws, giving the documented null on failure.
		String result = null;

		try {
			result = com.fenrenix.push.app.PushManager.sendLocalPush(ctx, title, content, action, extras, delay);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 取消标识为sendId的本地推送
	 * @param sendId    本地推送的唯一标识id
	 */
	public static void cancelLocalPushForKey(final String sendId) {

		try {
			com.fenrenix.push.app.PushManager.cancelLocalPush(ctx,sendId);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取消所有的本地推送
	 */
	public static void cancelAllLocalPush() {

		try {
			com.fenrenix.push.app.PushManager.cancelAllLocalPush(ctx);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/***
	 * 获取push平台的pushid,失败时为null
	 */
	public static String getPushId(Context context) {
		String pushId = null;

		try {
			// Uses the context argument rather than ctx, so it works before startPushService.
			pushId = AppUtil.getDeviceId(context);
		} catch (Throwable e) {
			Logger.warn(TAG,"get push id err "+e.toString());
		}

		return pushId;
	}

	/**
	 * 获取sdk版本
	 */
	public static String getSDKVersion() {
		return "1.7.4";
	}
	
}
