/*
 * Settings screen that opens the feedback, about, account-binding and update-check screens, clears
 * the image disk cache, and logs the user in or out. Login state comes from the static
 * UserData.userId: a non-empty id makes the button log out; otherwise it forwards to one of two
 * login screens, chosen by whether a phone number is stored. Logging out is confirmed in a dialog,
 * then either goes to the set-password screen first (isSetpwd makes onResume finish the logout on
 * return) or runs ExitLogin. ExitLogin clears the stored user data, broadcasts the "more" action
 * and rebuilds the JPush tags. A receiver for that same action is registered in initView and
 * unregistered in onDestroy.
 */
package com.veldedex.sumei.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.model.Helpshare;
import com.veldedex.sumei.net.service.HelpJsonService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.ui.service.CheckUpdate;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.LinkedHashSet;
import java.util.Set;

/***
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,Handler.Callback,TagAliasCallback{
	/**
	 * Button labels, swapped by onResume and by the logout paths depending on whether
	 * UserData.userId is set.
	 */
	private static final String EXIT_LOGIN_STR = "退出登录";
	private static final String LOGIN_STR = "登录注册";

	private LinearLayout root;
	private TextView cach_size;
	private Button logout_btn;
	private String TAG = "MoreActivity";
	private JsonDataService mJsonService;
	/**
	 * Set when logout is routed to the set-password screen; onResume consumes it once, running
	 * ExitLogin and clearing it so a later resume does not start another logout.
	 */
	private boolean isSetpwd = false;
	
	/**
	 * Created with this activity as its Handler.Callback; the receiver posts message 8 to it.
	 */
	private Handler handler;
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.more);
		
		initView();
	}

	private void initView() {
		// The receiver is registered before any click listener is attached, so it is in place
		// before sendBroadCast can run, and it stays registered until onDestroy.
		registerReceiver();
		handler = new Handler(this);
		mJsonService = new JsonDataService(mActivity);
		
		setLeftTextView(R.string.back, this);
		setCentreTextView(R.string.more);
		
		root = (LinearLayout) findViewById(R.id.root);
		//建议反馈
		findViewById(R.id.suggest_feedback_ll).setOnClickListener(this);
		//检查新版本
		findViewById(R.id.check_new_version_ll).setOnClickListener(this);
		//分享平台绑定
		findViewById(R.id.share_platform_bind).setOnClickListener(this);
		//关于
		findViewById(R.id.about_present_shop_ll).setOnClickListener(this);
		//清除缓存
		findViewById(R.id.clear_cach_ll).setOnClickListener(this);
		//退出登录
		logout_btn = (Button) findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(this);
		
		cach_size = (TextView) findViewById(R.id.cach_size);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		//设置缓存大小
		cach_size.setText(mImgLoad.getCachSize() + "M");
		//设置退出登录还是注册登录
		if(StringUtil.checkStr(UserData.userId)){
			logout_btn.setText(EXIT_LOGIN_STR);
		}else{
			logout_btn.setText(LOGIN_STR);
		}
		if (isSetpwd) {
			new ExitLogin().execute();
			isSetpwd = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftTxt:
			//返回
			finish();
			break;
		case R.id.suggest_feedback_ll:
			//建议反馈
			IntentUtil.activityForward(mActivity, FeedbackActivity.class, null, false);
			break;
		case R.id.check_new_version_ll:
			//检查新版本
			checkUpdate();
			break;
		case R.id.share_platform_bind:
			IntentUtil.activityForward(mActivity, AcountSettingActivity.class, null, false);
			break;
		case R.id.about_present_shop_ll:
			//关于
			IntentUtil.activityForward(mActivity, About_yokaActivity.class, null, false);
			break;
		case R.id.clear_cach_ll:
			//清除缓存
			clearCach();
			break;
		case R.id.logout_btn:
			exitLogin();
			break;
		}
	}
	
	/***
	 * 清除缓存
	 */
	private void clearCach() {
		//开异步去清除磁盘缓存
		new AsyClearCach().execute();
	}

	/***
	 * 异步清除磁盘缓存
	 * 
	 */
	private class AsyClearCach extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			
			// Disk work runs off the UI thread; the label and toast are only touched in
			// onPostExecute, which runs on the UI thread.
			mImgLoad.clearDiskCachBitmap();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Set to zero directly instead of re-reading the cache size after the clear.
			cach_size.setText("0M");
			ToastUtil.showToast(mActivity, 0, "缓存已清空", false);
		}
	}
	
	/***
	 * 跳转到登录注册页面
	 * 
	 */
	private void forwardDenglu() {
		Bundle bundle = new Bundle();
		// Both login screens receive the same isfinish=1 extra; only the target activity depends
		// on whether a phone number is stored.
		bundle.putInt("isfinish", 1);
		if (StringUtil.checkStr(UserData.userPhone)) {//跳转，手机号已存在的登录注册
			IntentUtil.activityForward(mActivity, Denglu_enterActivity.class, bundle, false);
		} else {//跳转，未绑定手机号的登录注册
			IntentUtil.activityForward(mActivity, Denglu_enter_registerAcyivity.class, bundle, false);
		}
	}

	/***
	 * 显示分享邀请窗口
	 * 
	 */
	private void showPopuWindowShare() {
		new AsyInviteReq(mActivity).execute();
	}
	
	
	/***
	 * 异步请求：邀请请求
	 * 
	 */
	private class AsyInviteReq extends MyAsyncTask{
		protected AsyInviteReq(Context context) {
			super();
		}
		@Override
		protected Object doInBackground(Object... params) {
			return new HelpJsonService(mActivity).getHelpshareInfo();
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
					
			if (result != null) {
				Helpshare info = (Helpshare) result;
				String title = info.title;
				String desc = info.desc;
				String url = info.url;
			}
		}
	}
	
	/***
	 * 检查版本更新
	 * 
	 */
	private void checkUpdate() {
		CheckUpdate update = new CheckUpdate(mActivity);
		update.checkUpdate();
	}
	
	/***
	 * 退出登录
	 * 
	 */
	private void exitLogin() {
		// Without a network, neither the logout request nor the login screens are reached; only a
		// toast is shown.
		if(!NetworkUtil.isConnected(mActivity)){
			ToastUtil.showToast(mActivity, R.string.network_exception, null, true);
			return;
		}
		
		// Logged-in users get a confirmation dialog; otherwise the same button acts as login and
		// forwards to a login screen.
		if (StringUtil.checkStr(UserData.userId)) {
			showAlertDialog();
		}else{
			forwardDenglu();
		}
	}
	
	/***
	 * 显示对话框
	 * 
	 */
	private void showAlertDialog(){
		Dialog alertDialog = new AlertDialog.Builder(mActivity).
				setMessage(R.string.is_logout_account).
				setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A haspwd of zero or less routes to the set-password screen and defers
						// the logout to onResume through isSetpwd; any positive value logs out at
						// once.
						if (UserData.haspwd <= 0) {
							isSetpwd = true;
							IntentUtil.activityForward(mActivity, Dednglu_set_passwordActivity.class, null, false);
						} else {
							// The local session is cleared here immediately, and ExitLogin clears
							// it again and resets the JPush tags when the server call returns.
							new ExitLogin().execute();
							UserData.userId = null;
							UserDataService userService = new UserDataService(mActivity);
							userService.clearData();
							sendBroadCast();
							ToastUtil.showToast(mActivity, R.string.logout_success, false);
						}
						// Runs on both branches, so the label reads login even while the
						// set-password screen is still pending.
						logout_btn.setText(LOGIN_STR);
					}
		
				}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}
	
	/***
	 * 异步退出登录请求
	 * 
	 */
	private class ExitLogin extends AsyncTask<Void, Void, Integer>{
		@Override
		protected Integer doInBackground(Void... params) {
			return mJsonService.logout();
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

				// Clears the static user id, stored user data and label, and broadcasts "more"
				// before setJpushTag, so the rebuilt tag set no longer contains the user id.
				UserData.userId = null;
				UserDataService userService = new UserDataService(mActivity);
				userService.clearData();
				sendBroadCast();
				logout_btn.setText(LOGIN_STR);
			setJpushTag();
		}
	}
	
	private Receiver mReceiver;
	private class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			YokaLog.d(TAG, "MOREFg==onReceive() is " + intent.getAction());
			// Reacts only to the "more" action, including the one this activity sends itself on
			// logout, by posting message 8 to handler.
			if("more".equals(intent.getAction())){
				handler.sendEmptyMessage(8);
			}
		}
	}
	
	private void registerReceiver(){
		mReceiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("more");
		// Registered on mActivity, the same context that unRegisterReceiver uses to remove it.
		mActivity.registerReceiver(mReceiver, filter);
	}
	
	private void unRegisterReceiver(){
		// The null check and reset make any call after the first do nothing.
		if(mReceiver != null){
			mActivity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	private void sendBroadCast(){
		Intent intent = new Intent();
		intent.setAction("more");
		// A global broadcast with action "more"; every receiver registered for that action gets
		// it, including this activity's own.
		mActivity.sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy(){
		unRegisterReceiver();
		super.onDestroy();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	private void setJpushTag(){
		YokaLog.e(TAG, "调用JPush API设置Tag==deviceId is " + DeviceParamsDB.deviceId + ",userId is " + UserData.userId + ",userPhone is " + UserData.userPhone+",appVersion is "+DeviceParamsDB.appVersion);
		// LinkedHashSet keeps insertion order and drops duplicates, so two equal values produce
		// one tag; empty values are skipped by the checkStr tests.
		Set<String> tagSet = new LinkedHashSet<String>();
		//deviceId
		if(StringUtil.checkStr(DeviceParamsDB.deviceId)){
			tagSet.add(DeviceParamsDB.deviceId);
		}
		//userId
		if(StringUtil.checkStr(UserData.userId)){
			tagSet.add(UserData.userId);
		}
		//appVersion
		if(StringUtil.checkStr(DeviceParamsDB.appVersion)){
			String appversion = DeviceParamsDB.appVersion;
			// Only a version containing a dot becomes a tag, with all dots removed; for example,
			// 2.1.0 becomes 210, and a version with no dot adds no tag.
			if(appversion.contains(".")){
				appversion = appversion.replace(".", "");
				tagSet.add(appversion);
				YokaLog.d(TAG, "setJpushTag==appversion is " + appversion);
			}
		}
		//userPhone
		if(StringUtil.checkStr(UserData.userPhone)){
			tagSet.add(UserData.userPhone);
		}
		//appchannel
		if(StringUtil.checkStr(DeviceParamsDB.channelID)){
			tagSet.add(DeviceParamsDB.channelID);
		}
		// The alias is passed as null with the built tag set; the outcome arrives in gotResult,
		// since this activity is the TagAliasCallback.
		JPushInterface.setAliasAndTags(mContext, null, tagSet, this);
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		// Only logs the response code, alias and tags.
		YokaLog.e(TAG, "gotResult()==arg0 is " + responseCode + ",arg1 is " + alias + ",arg2.toString is " + tags.toString());
	}
}
