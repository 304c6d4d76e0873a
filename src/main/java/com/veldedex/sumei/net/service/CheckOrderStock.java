/*
 * Checks on a background task whether an order's stock allows payment, showing a progress dialog
 * meanwhile. Each constructor stores its arguments and then starts the task at once, so creating
 * the object is the call. The task runs check and passes the result and the optional view to the
 * CheckOrder callback on the UI thread.
 */
package com.veldedex.sumei.net.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.veldedex.sumei.Interface.CheckOrder;
import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONObject;

public class CheckOrderStock {

	private static String TAG = "CheckOrderStock";

	Context mContext;

	CheckOrder mOrder;

	View view;

	private NetRequestService mNetRequService;

	private boolean mNeedCach = false;

	String order_id;

	public CheckOrderStock(String order_id, Context mContext, CheckOrder mOrder) {
		this.mContext = mContext;
		this.mOrder = mOrder;
		this.order_id = order_id;
		// Fields are assigned before the task starts because check and onPostExecute read them.
		// The thread-pool executor lets this check run alongside other AsyncTasks instead of
		// waiting in the serial queue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)// 只能在android 11以上才能调用
			new AsyCheck().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyCheck().execute();

	}

	/**
	 * Same as the other constructor but also keeps view, which is handed back to the callback; the
	 * other constructor leaves it null.
	 */
	public CheckOrderStock(String order_id, Context mContext, CheckOrder mOrder, View view) {
		this.mContext = mContext;
		this.mOrder = mOrder;
		this.view = view;
		this.order_id = order_id;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)// 只能在android 11以上才能调用
			new AsyCheck().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyCheck().execute();

	}

	public boolean check() {
		mNetRequService = new NetRequestService(mContext);
		boolean bool = false;
		String str = "order/checkOrderStock?order_id=" + order_id;
		YokaLog.e(TAG, str);
		String jsonStr = mNetRequService.requestData("GET", str, null, mNeedCach);
		YokaLog.e(TAG, jsonStr + "");
		try {
			// Returns true only for status 200. Any other status shows data.msg, or a fixed
			// message when msg is empty, and shows nothing if data is absent. A response that
			// fails the string check returns false silently.
			if (StringUtil.checkStr(jsonStr)) {
				JSONObject mainObj = new JSONObject(jsonStr);
				int code = mainObj.optInt("status");
				if (200 == code) {
					bool = true;
				} else {
					JSONObject obj = mainObj.optJSONObject("data");
					if (null != obj) {
						String msg = obj.optString("msg");
						if (StringUtil.checkStr(msg)) {
							ToastUtil.showToast(mContext, 0, msg, true);
						} else {
							ToastUtil.showToast(mContext, 0, "不可以支付", true);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, 0, "不可以支付", true);
		}

		return bool;
	}

	private class AsyCheck extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog pdialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the UI thread before the request, and onPostExecute dismisses
			// it before the callback runs.
			pdialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.data_loading_waiting));
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return check();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			mOrder.Check(result, view);
		}

	}
}
