package com.veldedex.sumei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.system.Constants;

import com.calnelor.android.pulltorefresh.PullToRefreshListView;

import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test helper: one stub server for the whole run, the app pointed at it, and screen reading. */
public final class StubHost {
	private static StubServer server;
	private static Object testApp;

	private StubHost() {
	}

	/**
	 * Starts the stub server once per run (the app reads the host from "sumei.host"), and on a test's
	 * first call puts its data back as data.json has it, so each test starts from the same data.
	 */
	public static synchronized StubServer server() {
		boolean newTest = testApp != RuntimeEnvironment.getApplication();
		testApp = RuntimeEnvironment.getApplication();
		if (server != null && newTest) {
			try {
				server.reset();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		} else if (server == null) {
			server = StubServer.start(0);
			System.setProperty("sumei.host", "http://127.0.0.1:" + server.port() + "/api/");
			System.setProperty("unionpay.server", "http://127.0.0.1:" + server.port());
		}
		// the plug-in's tests point it at gateways of their own
		Constants.SERVER_URL = "http://127.0.0.1:" + server.port();
		return server;
	}

	/** Logs in through the server's user/login, and keeps the user as the app does after login. */
	public static void login(String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sumei.host") + "user/login").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("user_name=" + phone + "&pass=" + password).getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
			UserData.userId = data.getString("uid");
			UserData.userToken = data.getString("accesstoken");
			UserData.userPhone = phone;
			UserData.haspwd = data.optInt("has_password");
			Map<String, String> map = new HashMap<String, String>();
			map.put("newuserid", UserData.userId);
			map.put("newusertoken", UserData.userToken);
			map.put("newuserphone", phone);
			map.put(phone, String.valueOf(UserData.haspwd));
			new UserDataService(YmallApplication.mContext).saveData(map);
		}
	}

	/** Runs the main looper until cond holds (background calls post their results to it). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The texts of the shown TextViews under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Pulls the list up with the network off, so that next page fails, then turns the network back on. */
	public static void pullUpOffline(Activity activity) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the load fails before the network is back
		pull(activity, false);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.overrideExecutor(null);
		shadowOf(cm).setActiveNetworkInfo(net);
	}

	/** Taps the logout button and confirms its dialog. */
	public static void logout(Activity activity) {
		activity.findViewById(R.id.logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list down (refresh) or up (next page) past the loading row's height and lets go. */
	public static void pull(Activity activity, boolean down) throws Exception {
		pull(activity.findViewById(R.id.pull_refresh_list), down);
	}

	public static void pull(View ptr, boolean down) throws Exception {
		if (!down) { // pulling up starts at the end of the list
			ListView list = ((PullToRefreshListView) ptr).getRefreshableView();
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, step = down ? 100 : -100;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, x, y + 8 * step, 0));
	}
}
