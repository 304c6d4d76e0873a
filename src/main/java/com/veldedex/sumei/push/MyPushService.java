/*
 * Turns a push payload into a system notification. The payload arrives as the "push_message"
 * string extra of the intent that starts the service; onStartCommand passes it to showNotify
 * before handing the intent to IntentService, whose onHandleIntent only logs it. showNotify parses
 * the JSON fields tit, msg, gid, type and key, packs gid, the title and key into extras with
 * frompush set to "true", and picks the target activity by type. showNotification then posts a
 * notification whose PendingIntent opens that activity.
 */
package com.veldedex.sumei.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.veldedex.sumei.R;
import com.veldedex.sumei.ui.activity.BannerWebviewActivity;
import com.veldedex.sumei.ui.activity.MyMessageActivity;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushService extends IntentService {
	private static final String TAG = "MyPushService";
	private Context mContext;
	private NotificationManager mNotificationManager; // 消息通知管理器！

	private static final String SHOUYE_TYPE = "alter"; // 此推送消息为首页消息
	private static final String MESSAGE_TYPE = "reply"; // 此推送消息为我的消息消息
	private static final String HTML_TYPE = "html"; // 此推送消息为网页消息

	// 必须要有默认的构造函数
	public MyPushService() {
		super("MyPushService");
		YokaLog.d(TAG, "MyPushService() ");
	}

	/**
	 * The name argument is ignored, so the worker thread is always named "MyPushService".
	 */
	public MyPushService(String name) {
		super("MyPushService");
		YokaLog.d(TAG, "MyPushService(String name) ");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		YokaLog.d(TAG, "MyPushService()==onCreate ");
		mContext = this;
		// Obtained in onCreate, which the system runs before onStartCommand, so showNotification
		// can rely on it.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String msg = intent.getStringExtra("push_message");
		YokaLog.d(TAG, "MyPushService()==onStartCommand=msg is " + msg);
		// The message is handled here, before super.onStartCommand queues the intent, so the
		// notification is built on the thread that calls onStartCommand and not on the
		// IntentService worker.
		showNotify(msg);
		return super.onStartCommand(intent, flags, startId);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		YokaLog.d(TAG, "MyPushService()==onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		YokaLog.d(TAG, "MyPushService()==onBind");
		return super.onBind(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		YokaLog.d(TAG, "MyPushService()==onHandleIntent=intent.getAction() is " + intent.getAction());

	}

	/**
	 * 
	 * (显示通知)
	 * 
	 * @param str
	 */
	private void showNotify(String str) {
		YokaLog.e(TAG, "MyPushService()==showNotify==message is " + str);

		// Text that checkStr rejects, or JSON that fails to parse, is dropped and no notification
		// is shown.
		if (StringUtil.checkStr(str)) {

			try {
				JSONObject jsonObj = new JSONObject(str);
				String tit = jsonObj.optString("tit");
				String msg = jsonObj.optString("msg");
				String gid = jsonObj.optString("gid");
				String type = jsonObj.optString("type");
				String key = jsonObj.optString("key");
				
				Bundle bundle = new Bundle();
				bundle.putString("push_gid", gid);
				bundle.putString("push_title", tit);
				bundle.putString("frompush", "true");
				// The key field is forwarded under the extra name push_url.
				bundle.putString("push_url", key);
				Intent intent = new Intent();
				intent.putExtras(bundle);

				// "reply" opens MyMessageActivity and "html" opens BannerWebviewActivity; "alter",
				// a missing type or any unknown type opens SlidingPresentshopActivity with
				// FLAG_ACTIVITY_CLEAR_TOP.
				if (type.equals(SHOUYE_TYPE)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mContext, SlidingPresentshopActivity.class);

					showNotification(tit, msg, intent);
				} else if (type.equals(MESSAGE_TYPE)) {

					intent.setClass(mContext, MyMessageActivity.class);

					showNotification(tit, msg, intent);

				} else if (type.equals(HTML_TYPE)) {

					intent.setClass(mContext, BannerWebviewActivity.class);

					showNotification(tit, msg, intent);

				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mContext, SlidingPresentshopActivity.class);

					showNotification(tit, msg, intent);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * (显示通知)
	 * 
	 * @param title
	 *            标题
	 * @param summary
	 *            内容摘要
	 * @param intent
	 *            跳转的intent
	 */
	private void showNotification(String title, String summary, Intent intent) {
		Notification notification = new Notification(R.drawable.app_logo, title, System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification when it is tapped, and DEFAULT_ALL adds the
		// default sound, vibration and lights.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_ALL;

		// Rounding Math.random()*100 gives a code from 0 to 100, e.g. 0.374 gives 37.4, which
		// rounds to 37. FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same code
		// and a matching intent before it creates this one.
		int code = (int) Math.round(Math.random() * 100);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, code, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(this, title, summary, pendingIntent);
		// The title's hashCode is the notification id, so a later push with the same title
		// replaces the shown notification instead of adding a second one.
		mNotificationManager.notify(title.hashCode(), notification);
		YokaLog.d(TAG, "notify -> title hash code : " + title.hashCode());
	}
}
