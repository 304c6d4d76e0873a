/*
 * Common base for the app's screens. onCreate stores the activity, the application, an inflater
 * and the shared image loader, locks portrait orientation and pushes the activity onto the
 * application's activity stack. It then calls the onInit hook, which subclasses override instead
 * of onCreate. The title-bar and empty-state helpers look up fixed view ids and do nothing when
 * the current layout lacks them, so they only take effect after setContentView. onResume and
 * onPause report to MobclickAgent; finish pops the stack; onDestroy clears the image cache and
 * dismisses the progress dialog that MyAsyncTask shows.
 */
package com.veldedex.sumei.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.veldedex.sumei.R;
import com.veldedex.sumei.YmallApplication;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.YokaLog;

public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";
    public String currentUID;
	protected YmallApplication mContext;
	protected Activity mActivity;
	protected ImageLoad mImgLoad;
	protected LayoutInflater mInflater;
	private ProgressDialog pdialog;
	/**
	 * Created during field initialisation, so the Handler is bound to the looper of the thread
	 * that constructs the activity, which for activities is the main thread.
	 */
	public Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The cast requires the application class to be YmallApplication; any other application
		// class would throw ClassCastException here.
		mContext = (YmallApplication) getApplicationContext();
		mInflater = LayoutInflater.from(mActivity);
		mImgLoad = mContext.mImgLoad;
		// The loader instance is shared by all activities, so each new screen resets it with
		// setBusy(false) before use.
		mImgLoad.setBusy(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The push and all field setup come before onInit, so subclass initialisation already sees
		// mActivity, mContext and mImgLoad set.
		mContext.getActivityManager().pushActivity(BaseActivity.this);
		onInit(savedInstanceState);
	}

	/**
	 * Empty hook; the subclasses shown call super.onInit and then setContentView before using the
	 * title helpers.
	 */
	protected void onInit(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//umeng api进行统计分析
		MobclickAgent.onResume(mActivity);
	}

	/**
	 * 隐藏左侧按钮
	 */
	protected void hideLeftBtn() {
		View leftImg = findViewById(R.id.leftImg);
		if (leftImg != null) {
			leftImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏右侧按钮
	 */
	protected void hideRightBtn() {
		View rightImg = findViewById(R.id.rightImg);
		if (rightImg != null) {
			rightImg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Title上居中的TextView赋值
	 */
	protected void setCentreTextView(int strID) {
		// findViewById returns null before setContentView or when the layout has no such id, and
		// the null check turns the call into a no-op.
		TextView textview = (TextView) findViewById(R.id.textview);
		if (textview != null) {
			textview.setText(strID);
		}
	}

	/**
	 * Title上居左的TextView赋值
	 */
	protected void setLeftTextView(int strID, View.OnClickListener clickListener) {
		TextView textview = (TextView) findViewById(R.id.leftTxt);
		if (textview != null) {
			textview.setText(strID);
			textview.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Title上居左的TextView赋值
	 */
	protected void setLeftTextView(String text, View.OnClickListener clickListener) {
		TextView textview = (TextView) findViewById(R.id.leftTxt);
		if (textview != null) {
			textview.setText(text);
			textview.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Title上居右的TextView赋值
	 */
	protected void setRightTextView(int strID, View.OnClickListener clickListener) {
		TextView textview = (TextView) findViewById(R.id.rightTxt);
		if (textview != null) {
			textview.setText(strID);
			textview.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Title上居右的TextView赋值
	 */
	protected void setRightTextView(String text, View.OnClickListener clickListener) {
		TextView textview = (TextView) findViewById(R.id.rightTxt);
		if (textview != null) {
			textview.setText(text);
			textview.setOnClickListener(clickListener);
		}
	}
	
	protected void setCentreTextView(String text) {
		TextView textview = (TextView) findViewById(R.id.textview);
		if (textview != null) {
			textview.setText(text);
		}
	}

	protected void setLeftBtnBg(int nDrawableRes, View.OnClickListener clickListener) {
		ImageView leftImg = (ImageView) findViewById(R.id.leftImg);
		if (leftImg != null) {
			leftImg.setImageResource(nDrawableRes);
			leftImg.setOnClickListener(clickListener);
		}
	}

	protected void setRightBtnBg(int nDrawableRes, View.OnClickListener clickListener) {
		ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
		if (rightImg != null) {
			rightImg.setImageResource(nDrawableRes);
			rightImg.setOnClickListener(clickListener);
		}
	}

	protected void setNodataDefaultImg(int nDrawableRes, View.OnClickListener clickListener) {
		ImageView nodata_default_img = (ImageView) findViewById(R.id.nodata_default_img);
		if (nodata_default_img != null) {
			nodata_default_img.setImageResource(nDrawableRes);
			nodata_default_img.setOnClickListener(clickListener);
		}
	}
	
	protected void setNodataDefaultTxt(int strID) {
		TextView nodata_default_txt= (TextView) findViewById(R.id.nodata_default_txt);
		if (nodata_default_txt != null) {
			nodata_default_txt.setText(strID);
		}
	}
	
	protected void showNodataDefaultTxt() {
		View nodata_default_ll = findViewById(R.id.nodata_default_ll);
		if (nodata_default_ll != null) {
			nodata_default_ll.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideNodataDefaultTxt() {
		View nodata_default_ll = findViewById(R.id.nodata_default_ll);
		if (nodata_default_ll != null) {
			nodata_default_ll.setVisibility(View.GONE);
		}
	}
	
	protected void setRightBtnText(int nBtnText, View.OnClickListener clickListener) {
		// This cast treats rightImg as a Button, while setRightBtnBg treats the same id as an
		// ImageView. Each helper therefore only works in layouts where rightImg has the matching
		// type; otherwise the cast throws.
		Button button = (Button) findViewById(R.id.rightImg);
		if (button != null) {
			button.setText(nBtnText);
			button.setOnClickListener(clickListener);
		}
	}

	protected void setRightBtnTextSize() {
		Button button = (Button) findViewById(R.id.rightImg);
		if (button != null) {
			// setTextSize(float) uses scaled pixels, so this sets 20sp.
			button.setTextSize(20);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//umeng api进行统计分析
		MobclickAgent.onPause(mActivity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared loader's bitmap cache when any screen is destroyed, not just the last
		// one.
		mImgLoad.clearCachBitmap(); // 退出activity时释放图片缓存  
		
		// Dismissing here keeps a still-visible loading dialog from outliving its window if the
		// activity is destroyed before the task finishes.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
			pdialog = null;
		}
	}

	@Override
	public void finish() {
		// The isFinishing guard makes repeated finish calls pop this activity from the stack only
		// once.
		if (!isFinishing()) {
			super.finish();
			mContext.getActivityManager().popActivity(BaseActivity.this); // 退出某一个activity时，该activity出栈  
		}
	}

	protected abstract class MyAsyncTask extends AsyncTask<Object, Object, Object> {
		protected MyAsyncTask() {
			// The dialog appears when the task object is constructed, not when it is executed, so
			// tasks must be created on the UI thread. The single pdialog field holds only the most
			// recently shown dialog.
			pdialog = ProgressDialog.show(mActivity, "", mActivity.getResources().getString(R.string.data_loading_waiting));
		}

		@Override
		protected abstract Object doInBackground(Object... params);

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			YokaLog.d("MyAsyncTask", "MyAsyncTask==onPostExecute()" + result);
			// Subclasses that override onPostExecute must call super, or the loading dialog stays
			// on screen.
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
				pdialog = null;
			}
		}
	}
	
	/**
	 * 监听Home键，释放图片缓存
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the image cache and then passes the key to the default handling, so the key is
		// never consumed here.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			mImgLoad.clearCachBitmap();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
