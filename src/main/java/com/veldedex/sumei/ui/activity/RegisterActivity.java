/*
 * Collects a phone number for registration and routes the user by whether the service already
 * knows the number. After network, format and agreement checks, CheckAsytask asks about the
 * number, and a known number goes to password login. Otherwise requestVerify asks for an SMS code
 * of type "reg" and, on a 200 status, opens the code entry screen. Phone is set on the UI thread
 * before the first task starts, and both tasks read it.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ParamsValue;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写手机号的界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText fill_number_edit;
	private String Phone;
	private CheckBox agree_chekbox;
	private JsonDataService mJsonDataService;
	public static String getPhoneNumber = "getphoneNumber";
	public static String REG = "reg";

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.denglu_fill_phone_number);
		mJsonDataService = new JsonDataService(mActivity);
		layoutSet();
	}

	public void layoutSet() {
		setCentreTextView(R.string.fill_phonenumber);
		setLeftTextView(R.string.back, this);
		agree_chekbox = (CheckBox) findViewById(R.id.agree_checkbox);
		fill_number_edit = (EditText) findViewById(R.id.yourself_number_text);
		findViewById(R.id.clause_policy).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.clause_policy:
			if (!NetworkUtil.isConnected(mActivity)) {
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
				break;
			}
			IntentUtil.activityForward(mActivity, Denglu_clause_policyActivity.class, null, false);
			break;
		case R.id.next_step:
			if (!NetworkUtil.isConnected(mActivity)) {
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
				break;
			}
			// Stored in the field because both background tasks read Phone rather than the view.
			Phone = fill_number_edit.getText().toString();
			// checkPhoneNumber runs first and shows its own toast, so an empty number with an
			// unticked box shows two toasts, one for each failure.
			if (checkPhoneNumber() && agree_chekbox.isChecked()) {
				new CheckAsytask().execute();
			} else {
				if (!agree_chekbox.isChecked()) {
					ToastUtil.showToast(mActivity, 0, "请阅读并同意使用条款和隐私条款", true);
				}

			}
			break;
		default:
			break;
		}
	}

	private boolean checkPhoneNumber() {
		// checkStr tests for an empty number before the format test, so each case gets its own
		// message.
		if (StringUtil.checkStr(fill_number_edit.getText().toString())) {
			if (StringUtil.isMobileNO(fill_number_edit.getText().toString())) {
				return true;
			} else {
				ToastUtil.showToast(mActivity, 0, "号码格式有误", false);
				return false;
			}
		} else {
			ToastUtil.showToast(mActivity, 0, "号码为空", false);
			return false;
		}
	}

	private class CheckAsytask extends MyAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			String data = mJsonDataService.getUseCheckMessage(Phone);
			YokaLog.d("RegisterActivity", "onPostExecute（）==data is " + data);
			// A null reply or unparsable JSON leaves result false, so the number is treated as new
			// and a code is requested.
			Boolean result = false;
			if (data != null) {

				try {
					JSONObject jo = new JSONObject(data);
					JSONObject dataObj = jo.optJSONObject("data");
					// Only a reply like {"data":{"exist":true}} yields true; a missing data object
					// or exist key gives false.
					result = dataObj != null && dataObj.optBoolean("exist");
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			YokaLog.d("RegisterActivity", "onPostExecute（）==result is " + result);
			Bundle bundle = new Bundle();
			bundle.putString("phone", Phone);
			if ((Boolean) result) {
				// 已经注册过，转到密码登陆界面
				IntentUtil.activityForward(mActivity, Denglu_fill_passwordActivity.class, bundle, true);
				return;
			}
			//未注册，调用发送验证码的接口
			new requestVerify().execute();
		}

	}

	public class requestVerify extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// 发送验证码接口
			return mJsonDataService.getSmsVerify(Phone, "reg");
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			// 验证码没有发出时留在本页：无回复时网络层已提示，出错时提示服务器的原因
			if (obj == null) {
				return;
			}
			try {
				JSONObject jo = new JSONObject((String) obj);
				// The status must be exactly 200; otherwise error_detail is shown, or a fallback
				// message when it is empty.
				if (200 != jo.optInt("status")) {
					String error = jo.optString("error_detail");
					ToastUtil.showToast(mActivity, 0, StringUtil.checkStr(error) ? error : "服务器出错啦", true);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Bundle bundle = new Bundle();
			// The phone is read from the edit text at this point and sent under the key "phone",
			// the same key CheckAsytask uses for the password screen.
			bundle.putString("phone", fill_number_edit.getText().toString());
			bundle.putInt("way", ParamsValue.REG_WAY);// 代表是从注册页跳转来

			IntentUtil.activityForward(mActivity, Denglu_fill_verification_codeActivity.class, bundle, true);
		}
	}
}
