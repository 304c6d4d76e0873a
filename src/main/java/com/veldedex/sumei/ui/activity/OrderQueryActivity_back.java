/*
 * Lets a user sign in with a phone number and an SMS code, then opens the order list. Tapping the
 * code button checks the phone and requests a code in the background with type "auto". Once a
 * reply arrives, the button is disabled for a 60-second countdown. Tapping query checks both
 * fields and posts them in a second background task, whose result decides whether to move on to
 * MyOrderActivity. Every failed check stops with a shake animation and a toast, and no request is
 * sent.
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
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.net.service.RegLoginJsonService;
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.KeyBoardUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

public class OrderQueryActivity_back extends BaseActivity implements View.OnClickListener {

	private TextView coupons_seconds_textView;
	private EditText phone_editText;// 电话号码输入框
	private EditText code_eidtText;// 验证码输入框
	private Button code_button;// 获取验证码
	private RegLoginJsonService regLoginJsonService;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.order_query);
		// Adds this screen to the shared StackList.loginlist before any view setup.
		StackList.loginlist.add(this);
		// Created before initview so the login task always has a service to call.
		regLoginJsonService = new RegLoginJsonService(mActivity);
		initview();
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		hideRightBtn();
		phone_editText = (EditText) findViewById(R.id.phone_editText);
		code_eidtText = (EditText) findViewById(R.id.code_eidtText);
		code_button = (Button) findViewById(R.id.code_button);
		coupons_seconds_textView = (TextView) findViewById(R.id.coupons_seconds_textView);
		code_button.setOnClickListener(this);
		findViewById(R.id.login_query).setOnClickListener(this);
		findViewById(R.id.login_quit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_quit_btn:
			IntentUtil.activityForward(mActivity, Denglu_enterActivity.class,
					null, true);
			break;
			
		case R.id.leftImg:
			OrderQueryActivity_back.this.finish();
			break;
		case R.id.code_button:// 获取验证码
			receiveCode();
			break;

		case R.id.login_query:// 登录
			login();
			break;

		default:
			break;
		}

	}

	/**
	 * 登录验证
	 */
	private void login() {
		// Hides the keyboard first so the toasts and shake animations below are not covered by it.
		KeyBoardUtil.hideKeyboard(mActivity,
				(ViewGroup) findViewById(R.id.root));
		String code = code_eidtText.getText().toString();// 获取验证码
		String phone = phone_editText.getText().toString();// 手机号码

		// 电话是否合法
		if (null != phone && phone.length() > 0) {
			// Checked only once the phone is non-empty; an empty phone takes the "号码为空" branch at
			// the bottom instead.
			if (!(StringUtil.isMobileNO(phone))) {
				AnimationUtil.shake(mActivity, phone_editText);
				Toast.makeText(OrderQueryActivity_back.this, "格式错误", Toast.LENGTH_LONG).show();
				return;
			} else {// 验证码
				if (null != code && code.length() > 0) {
					// The code must be non-empty and numeric before the checkStr test, so a code
					// like "12a4" is rejected here without any request.
					if (!StringUtil.isNumeric(code)) {
						AnimationUtil.shake(mActivity, code_eidtText);
						ToastUtil.showToast(OrderQueryActivity_back.this, 0,
								"你填写的验证码有误哦，重新输入吧", true);
						return;
					}
					if (StringUtil.checkStr(code)) {
						// "auto" is passed as the type to sendSms_verify, the same type AsyCode
						// used when the code was requested.
						new AsytaskPost(phone, code, "auto").execute();
					} else {
						ToastUtil
								.showToast(OrderQueryActivity_back.this, R.string.input_empty, null, true);
					}
				} else {
					AnimationUtil.shake(mActivity, code_eidtText);
					ToastUtil.showToast(OrderQueryActivity_back.this, 0, "请输入验证码",
							true);
					return;
				}
			}
		} else {
			AnimationUtil.shake(mActivity, phone_editText);
			Toast.makeText(OrderQueryActivity_back.this, "号码为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取验证码
	 */
	private void receiveCode() {
		String phone = phone_editText.getText().toString();// 手机

		// 电话是否合法
		if (null != phone && phone.length() > 0) {
			// Same phone rules as login, so a code is only requested for a number that login would
			// also accept.
			if (!(StringUtil.isMobileNO(phone))) {
				AnimationUtil.shake(mActivity, phone_editText);
				Toast.makeText(OrderQueryActivity_back.this, "格式错误", Toast.LENGTH_LONG).show();
				return;
			} else {
				// 请求验证码，成功后开始倒计时
				new AsyCode().execute(phone);
			}
		} else {
			AnimationUtil.shake(mActivity, phone_editText);
			Toast.makeText(OrderQueryActivity_back.this, "号码为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 开始60秒倒计时，期间验证码按钮不可用
	 */
	private void startSecond() {
		code_button.setEnabled(false);// 验证码按钮不可用
		// Runs 60000 ms in total with 1000 ms ticks. onFinish re-enables the button, so a new code
		// can be requested about a minute after a successful request.
		new CountDownTimer(60000, 1000) {
			// 第一个参数：代表计时的时间总长（毫秒）；
			// 第二个：代表计时的间隔；
			public void onTick(long millisUntilFinished)// 计时过程显示
			{
				// Integer division drops the fraction, so 45800 ms left shows 45 seconds.
				coupons_seconds_textView
						.setText("接收短信大约需要" + (millisUntilFinished / 1000) + "秒");
				coupons_seconds_textView.setVisibility(View.VISIBLE);
			}

			public void onFinish()// 计时完毕时触发
			{
				coupons_seconds_textView.setText("");
				code_button.setEnabled(true);
				coupons_seconds_textView.setVisibility(View.GONE);
			}
		}.start();// 开始计时

	}

	/**
	 * 请求发送验证码
	 */
	private class AsyCode extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return new JsonDataService(mContext).getSmsVerify(params[0], "auto");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The countdown starts only when the service returned something; a null reply leaves
			// the button enabled for an immediate retry.
			if (null != result) {
				startSecond();
				YokaLog.e("", result);
			}
		}
	}

	/**
	 * 验证码登录
	 */
	private class AsytaskPost extends MyAsyncTask {
		private String user_name;
		private String type;
		private String code;

		public AsytaskPost(String user_name, String code, String type) {
			super();
			this.user_name = user_name;
			this.type = type;
			this.code = code;
		}

		@Override
		protected String doInBackground(Object... params) {
			return regLoginJsonService.sendSms_verify(user_name, code, type);
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			// LoginAfterForward gets the raw reply and the phone. Only a true return opens
			// MyOrderActivity; otherwise the user stays on this screen.
			if (regLoginJsonService.LoginAfterForward((String) data, user_name,
					mActivity)) {
				// 订单查询界面去
				IntentUtil.activityForward(mActivity, MyOrderActivity.class,
						null, true);
			}
		}
	}
}
