/*
 * Lets a user reach their orders either by phone number and SMS code or through the login tab. The
 * two header tabs flip isMobQuery and isLoginQuery and show or hide the phone form. receiveCode
 * requests a code through AsyCode and, once a reply arrives, starts a 60-second countdown that
 * disables the code button. login either opens the login or register screen, or checks the phone
 * and code and verifies them in AsytaskPost, which opens MyOrderActivity when LoginAfterForward
 * reports success.
 */
package com.veldedex.sumei.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.GlobalFlag;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.net.service.RegLoginJsonService;
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.KeyBoardUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

public class OrderQueryActivity extends BaseActivity implements View.OnClickListener{

	private View mob_query_ll;
	private Button code_button;
	private EditText phone_editText,code_eidtText;
	private TextView coupons_seconds_textView,phone_mob_query,login_quit_btn;
	private RegLoginJsonService regLoginJsonService;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.order_query);
		StackList.loginlist.add(this);
		regLoginJsonService = new RegLoginJsonService(mActivity);
		initview();
		
	}
	
	private void initview() {
		setCentreTextView("手机号查询");
		setLeftTextView(R.string.back, this);
		mob_query_ll = findViewById(R.id.mob_query_ll);
		phone_editText = (EditText) findViewById(R.id.phone_editText);
		code_eidtText = (EditText) findViewById(R.id.code_eidtText);
		code_button = (Button) findViewById(R.id.code_button);
		coupons_seconds_textView = (TextView) findViewById(R.id.coupons_seconds_textView);
		phone_mob_query = (TextView) findViewById(R.id.phone_mob_query);
		login_quit_btn = (TextView) findViewById(R.id.login_quit_btn);
		
		code_button.setOnClickListener(this);
		findViewById(R.id.login_query).setOnClickListener(this);
		login_quit_btn.setOnClickListener(this);
		phone_mob_query.setOnClickListener(this);
	}
	/**
	 * The screen starts in phone mode; only isLoginQuery is read, by login().
	 */
	private boolean isMobQuery = true;
	private boolean isLoginQuery = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_mob_query:
			phone_mob_query.setTextColor(getResources().getColor(
					R.color.white));
			login_quit_btn.setTextColor(getResources().getColor(
					R.color.light_blue));
			phone_mob_query
					.setBackgroundResource(R.drawable.left_corner_blue_bg);
			login_quit_btn
					.setBackgroundResource(R.drawable.right_corner_white_bg);
			isMobQuery = true;
			isLoginQuery = false;
			mob_query_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.login_quit_btn:
			phone_mob_query.setTextColor(getResources().getColor(
					R.color.light_blue));
			login_quit_btn.setTextColor(getResources().getColor(
					R.color.white));
			phone_mob_query
					.setBackgroundResource(R.drawable.left_corner_white_bg);
			login_quit_btn
					.setBackgroundResource(R.drawable.right_corner_blue_bg);
			isMobQuery = false;
			isLoginQuery = true;
			mob_query_ll.setVisibility(View.GONE);
			break;
		case R.id.leftTxt:
			finish();
			break;
		case R.id.code_button:
			receiveCode();
			break;
		case R.id.login_query:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		if(isLoginQuery){
			// Sets a static flag before leaving; the screen opened next depends on whether
			// UserData already holds a phone number.
			GlobalFlag.isLoginByOrderQuer = true;
			if(StringUtil.checkStr(UserData.userPhone)){
				IntentUtil.activityForward(mActivity,Denglu_enterActivity.class, null, false);
			}else{
				IntentUtil.activityForward(mActivity,Denglu_enter_registerAcyivity.class, null, false);
			}
		}else{
			// In phone mode the keyboard is hidden first. The phone must be non-empty and pass
			// isMobileNO, and the code must be non-empty and numeric; each failure shakes the
			// field at fault and shows a toast.
			KeyBoardUtil.hideKeyboard(mActivity,(ViewGroup)findViewById(R.id.root));
			String code_sum = code_eidtText.getText().toString();
			String phone_sum = phone_editText.getText().toString();
			if (null != phone_sum && phone_sum.length() > 0) {
				if (!StringUtil.isMobileNO(phone_sum)) {
					AnimationUtil.shake(mActivity, phone_editText);
					Toast.makeText(OrderQueryActivity.this, "格式错误", Toast.LENGTH_LONG).show();
				} else {
					if (null != code_sum && code_sum.length() > 0) {
						if (!StringUtil.isNumeric(code_sum)) {
							AnimationUtil.shake(mActivity, code_eidtText);
							ToastUtil.showToast(this, 0, "你填写的验证码有误哦，重新输入吧", true);
						} else {
							if(StringUtil.checkStr(code_sum)){
								// "auto" is the same type string that AsyCode uses when it
								// requests the code.
								new AsytaskPost(phone_sum,code_sum, "auto").execute();
							}else {
								ToastUtil.showToast(this, R.string.input_empty, null, true);
							}
						} 
					} else {
						AnimationUtil.shake(mActivity, code_eidtText);
						ToastUtil.showToast(this, 0, "请输入验证码", true);
					}
				}
			} else {
				AnimationUtil.shake(mActivity, phone_editText);
				Toast.makeText(OrderQueryActivity.this, "号码为空", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private class AsytaskPost extends MyAsyncTask{
		private String user_name;
		private String type;
		private String code;
		
		public AsytaskPost(String user_name,String code, String type) {
			this.user_name = user_name;
			this.type = type;
			this.code = code;
		}

		@Override
		protected String doInBackground(Object... params) {
			// Runs on a background thread; onPostExecute casts the raw reply to String.
			return regLoginJsonService.sendSms_verify(user_name, code, type);
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			// LoginAfterForward gets the reply, the phone and the activity; only a true result
			// leads to MyOrderActivity.
			if(regLoginJsonService.LoginAfterForward((String) data, user_name, mActivity)){
				IntentUtil.activityForward(mActivity,MyOrderActivity.class, null, true);
			}
		}
	}

	private void receiveCode() {
		String phone_sum = phone_editText.getText().toString();
		if (null != phone_sum && phone_sum.length() > 0) {
			if (!StringUtil.isMobileNO(phone_sum)) {
				AnimationUtil.shake(mActivity, phone_editText);
				Toast.makeText(OrderQueryActivity.this, "格式错误", Toast.LENGTH_LONG).show();
			} else {
				// Only numbers that pass the same isMobileNO check used by login() reach AsyCode.
				new AsyCode().execute(phone_sum);
			}
		} else {
			AnimationUtil.shake(mActivity, phone_editText);
			Toast.makeText(OrderQueryActivity.this, "号码为空", Toast.LENGTH_LONG).show();
		}

	}
	private class AsyCode extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			JsonDataService jsonDataService = new JsonDataService(mContext);
			return jsonDataService.getSmsVerify(params[0], "auto");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply leaves the button enabled and shows nothing, so the user can tap again.
			if (null != result) {
				startSecond();
				YokaLog.e("", result);
			}
		}

	}
	
	private void startSecond() {
		code_button.setEnabled(false);
		// Runs 60000 ms in 1000 ms steps. The label shows whole seconds by integer division, so
		// 42500 ms shows 42. The button stays disabled until onFinish enables it and hides the
		// label.
		CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				coupons_seconds_textView.setText("接收短信大约需要"	+ millisUntilFinished / 1000 + "秒");
				coupons_seconds_textView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFinish() {
				coupons_seconds_textView.setText("");
				code_button.setEnabled(true);
				coupons_seconds_textView.setVisibility(View.GONE);

			}
		};
		timer.start();
	}
}
