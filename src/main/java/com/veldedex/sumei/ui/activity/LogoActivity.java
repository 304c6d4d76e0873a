/*
 * Shows a full-screen splash, registers push tags for this device with JPush, and after a fixed
 * delay moves on to SlidingPresentshopActivity. The move is driven by a Handler message with what
 * 1, posted DELAYED_TIME milliseconds ahead. onDestroy removes that message, so a splash closed
 * early does not forward. The activity also serves as JPush's callback, which only logs the
 * tag-setting result.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.LinkedHashSet;
import java.util.Set;

public class LogoActivity extends BaseActivity implements TagAliasCallback,Handler.Callback {
	private static final String TAG = "LogoActivity";
	private Handler mHandler;
	/**
	 * Delay in milliseconds before the forward message is handled.
	 */
	private int DELAYED_TIME = 3000;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);

		// Window features must be requested before setContentView, so this runs ahead of the
		// layout.
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.logo);
		mHandler = new Handler(this);
		setJpushTag();
		initData();
	}

	private void setJpushTag() {
		YokaLog.d(TAG, "调用JPush API设置Tag==deviceId is " + DeviceParamsDB.deviceId
				+ ",userId is " + UserData.userId + ",userPhone is " + UserData.userPhone + 
				",appVersion is " + DeviceParamsDB.appVersion);
		// LinkedHashSet drops duplicate values, such as a phone equal to the user id, and keeps
		// insertion order.
		Set<String> tagSet = new LinkedHashSet<String>();
		if (StringUtil.checkStr(DeviceParamsDB.deviceId)) {
			tagSet.add(DeviceParamsDB.deviceId);
		}
		
		if (StringUtil.checkStr(UserData.userId)) {
			tagSet.add(UserData.userId);
		}
		
		if (StringUtil.checkStr(DeviceParamsDB.appVersion)) {
			String appversion = DeviceParamsDB.appVersion;
			// The version is added only when it contains a dot, with every dot removed: "2.1.0"
			// becomes "210", while a dotless version is skipped.
			if (appversion.contains(".")) {
				appversion = appversion.replace(".", "");
				tagSet.add(appversion);
				YokaLog.d(TAG, "setJpushTag==appversion is " + appversion);
			}
		}
		
		if (StringUtil.checkStr(UserData.userPhone)) {
			tagSet.add(UserData.userPhone);
		}
		
		if (StringUtil.checkStr(DeviceParamsDB.channelID)) {
			tagSet.add(DeviceParamsDB.channelID);
		}
		
		// Passes a null alias alongside the tags; JPush reports the outcome to gotResult.
		JPushInterface.setAliasAndTags(mContext, null, tagSet, this);
	}

	/**
	 * 延时后跳转,与网络状态无关
	 */
	private void initData() {
		if (!NetworkUtil.isConnected(mContext)) {
			mHandler.sendEmptyMessageDelayed(1, DELAYED_TIME);
		} else {
			mHandler.sendEmptyMessageDelayed(1, DELAYED_TIME);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(1);
	}

	// --------------转activity---------
	private void activityForward() {
		IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		YokaLog.d(TAG, "gotResult()==arg0 is " + responseCode + ",arg1 is " + alias 
				+ ",arg2.toString is " + tags.toString());
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 0 is accepted and ignored. Returning false lets the Handler go on to its own
		// handleMessage.
		switch (msg.what) {
		case 0:
			break;
		case 1:
			activityForward();
			break;
		}
		return false;
	}
}
