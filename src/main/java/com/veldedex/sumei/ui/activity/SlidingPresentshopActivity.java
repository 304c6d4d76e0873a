/*
 * Hosts the app's main screen: it locks portrait, registers itself with the application's activity
 * manager, places CentreFg in the content area and starts an automatic update check. The back key
 * exits only when pressed twice within 2.5 seconds. Search-keyword results and results with code
 * 12 are handed to the SearchListener that a fragment registers, so setSearchListener must be
 * called before such results arrive.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.veldedex.sumei.R;
import com.veldedex.sumei.YmallApplication;
import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.ui.fragment.CentreFg;
import com.veldedex.sumei.ui.service.CheckUpdate;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.WidgetTongjiUtli;
import com.veldedex.sumei.utils.YokaLog;

import java.util.Timer;
import java.util.TimerTask;

public class SlidingPresentshopActivity extends BaseActivity implements
		Handler.Callback {
	private static final String TAG = "SlidingPresentshopActivity";

	public YmallApplication mContext;
	public SlidingPresentshopActivity mActivity;
	public LayoutInflater mInflater;

	private boolean canExit = false;

	private SearchListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 禁止横屏
		mActivity = this;
		mContext = (YmallApplication) getApplicationContext();
		mHandler = new Handler(this);
		// Paired with popActivity in finish, so the manager tracks this screen while it is open.
		mContext.getActivityManager().pushActivity(this);
		mInflater = LayoutInflater.from(mActivity);

		setContentView(R.layout.center_content);

		// commitAllowingStateLoss lets the commit go through even after state has been saved, at
		// the risk of losing it on restore.
		getSupportFragmentManager().beginTransaction()
	
				.replace(R.id.centre_content_id, new CentreFg())
				.commitAllowingStateLoss();

		CheckUpdate update = new CheckUpdate(mActivity);
		update.setAutoUpdate(true);
		update.checkUpdate();

		// Defaults to 0 when the launch intent has no widget_tongji extra.
		int widgetTongji = getIntent().getIntExtra("widget_tongji",0);
		WidgetTongjiUtli.widgetTongji(mActivity, widgetTongji);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as consumed, so the first back press is swallowed and only arms the exit.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canExit) {
				handled = super.onKeyDown(keyCode, event);
			} else {
				oneAgainExit();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Example: a back press at 0 s sets canExit and shows the toast; a second press at 1 s reaches
	 * super.onKeyDown and leaves; after 2.5 s the timer thread clears canExit and the next press
	 * starts over. The check below is true at this point, since canExit was just set.
	 */
	private void oneAgainExit() {
		canExit = true;
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				canExit = false;
			}
		}, 2500);
		if (canExit) {
			ToastUtil.showToast(this, R.string.one_again_exit,false);
		}
	}

	@Override
	public void finish() {
		super.finish();
		mContext.getActivityManager().popActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YokaLog.d("refreshData", "onActivityResult==requestCode is "
				+ requestCode + ",resultCode is " + resultCode);
		// request 1 / result 2: search keywords; result 12: compare love
		if (ActionString.SEARCH_REQUEST_CODE == requestCode
				&& ActionString.SEARCH_RESULT_CODE == resultCode) {
			String keywords = data.getExtras().getString("keywords");
			// Requires a listener registered through setSearchListener beforehand, since mListener
			// is used without a check.
			mListener.search(keywords);
		}
		// Checked separately from the search case and regardless of the request code.
		if(12==resultCode)
		{
			mListener.compareLove(data);
		}
	}

	/**
	 * 设置搜索的监听器
	 * 
	 * @param listener
	 */
	public void setSearchListener(SearchListener listener) {
		mListener = listener;
	}

	public static interface SearchListener {
		public void search(String keywords);
		
		public void compareLove(Intent intent);
	}

}
