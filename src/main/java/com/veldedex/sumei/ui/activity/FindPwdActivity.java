/*
 * Takes a phone number, checks that an account exists for it, then asks the server to send an SMS
 * code before opening the code-entry screen. A next-step click validates the number and the terms
 * checkbox, then CheckAsytask queries the account. A 200 status with data.exist true starts
 * requestVerify, and its own 200 reply forwards the phone and way in a Bundle to
 * Denglu_fill_verification_codeActivity. Non-200 replies in either task go through errot_info. The
 * activity registers itself in StackList.loginlist during setup.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ParamsValue;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页面
 **/
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView nextstep_imagview;
	private TextView clause_policy_text;
	private EditText fill_number_edit;
	private TextView header;
	public static String getPhoneNumber = "getphoneNumber";
	/**
	 * Refreshed from the input on every click and read by CheckAsytask in the background.
	 */
	private String userPhone;
	private CheckBox agree_chekbox;
	private JsonDataService mJsonDataService;

	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.denglu_fill_phone_number);
		mJsonDataService = new JsonDataService(mActivity);
		layoutSet();
	}

	public void layoutSet() {
		setLeftTextView(R.string.back, this);
		setCentreTextView(R.string.fill_phonenumber);
		agree_chekbox = (CheckBox) findViewById(R.id.agree_checkbox);
		clause_policy_text = (TextView) findViewById(R.id.clause_policy);
		fill_number_edit = (EditText) findViewById(R.id.yourself_number_text);
		nextstep_imagview = (TextView) findViewById(R.id.next_step);
		clause_policy_text.setOnClickListener(this);
		nextstep_imagview.setOnClickListener(this);

		// 存入(存入activity对象)
		StackList.loginlist.add(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so the value CheckAsytask sends is the one that passed
		// validation in the same click.
		userPhone = fill_number_edit.getText().toString();
		switch (v.getId()) {
		case R.id.clause_policy:
			// The terms page opens only while a network is connected; otherwise a
			// network_exception toast is shown.
			if (!NetworkUtil.isConnected(mActivity)) {
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
			} else {
				IntentUtil.activityForward(this, Denglu_clause_policyActivity.class, null, false);
			}
			break;
		case R.id.leftTxt:
			this.finish();
			break;
		case R.id.next_step:
			// Checks run in order: non-empty, then mobile format per StringUtil.isMobileNO, then
			// terms accepted. The first failure shows its toast and no request is made.
			if (!StringUtil.checkStr(fill_number_edit.getText().toString())) {
				ToastUtil.showToast(mActivity, 0, "请填写手机号", false);
			} else if (!StringUtil.isMobileNO(fill_number_edit.getText().toString())) {
				ToastUtil.showToast(mActivity, 0, "请输入正确的手机号", false);
			} else if (!agree_chekbox.isChecked()) {
				ToastUtil.showToast(mActivity, 0, "请阅读并同意使用条款和隐私条款", false);
			} else {
				new CheckAsytask().execute();
			}
			break;
		}
	}

	/**
	 * Builds a new Bundle from the current input text, under the same "phone" key that
	 * requestVerify uses.
	 */
	public Bundle getPhone() {
		Bundle bundle = new Bundle();
		bundle.putString("phone", fill_number_edit.getText().toString());
		return bundle;
	}

	/**
	 * 错误信息返回
	 **/
	public void errot_info(JSONObject jsonobject) {
		String error_detail = jsonobject.optString("error_detail");
		// When error_detail is absent or fails StringUtil.checkStr, the fixed message about
		// sending requests too quickly is shown instead.
		if (StringUtil.checkStr(error_detail)) {
			ToastUtil.showToast(mActivity, 0, error_detail, true);
		} else {
			ToastUtil.showToast(mActivity, 0, "您发送请求太快了，请休息一下稍候再试。", true);
		}
	}

	/**
	 * 检查用户是否存在异步线程
	 **/
	private class CheckAsytask extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return mJsonDataService.getUseCheckMessage(userPhone);
		}

		@Override
		protected void onPostExecute(Object resultData) {
			super.onPostExecute(resultData);
			YokaLog.d("onPostExecute", "onPostExecute()==data is " + resultData);
			// A result rejected by StringUtil.checkStr is ignored without a toast, and a malformed
			// body only prints its JSONException.
			if (StringUtil.checkStr((String) resultData)) {
				try {
					JSONObject jsonobject = new JSONObject((String) resultData);
					// Example: {"status":200,"data":{"exist":true}} starts requestVerify, exist
					// false shows the no_login toast, and a 200 with no data object shows nothing.
					if (200 == jsonobject.optInt("status")) {
						jsonobject = jsonobject.optJSONObject("data");
						if (jsonobject != null) {
							if (jsonobject.optBoolean("exist")) {
								// The phone and "login" reach requestVerify as params[0] and
								// params[1], while LOGIN_WAY is kept for the next screen.
								new requestVerify(ParamsValue.LOGIN_WAY).execute(userPhone,"login");
							} else {
								ToastUtil.showToast(mContext, R.string.no_login, true);
							}
						}
					}
					else {
						errot_info(jsonobject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 验证信息发送线程
	 **/
	public class requestVerify extends MyAsyncTask {
		/**
		 * Passed on to the code-entry screen under the "way" key.
		 */
		int way = 0;

		public requestVerify(int way) {
			this.way = way;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return mJsonDataService.getSmsVerify((String) params[0],(String) params[1]);
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			JSONObject jsonObject;
			if (StringUtil.checkStr((String) obj)) {
				try {
					jsonObject = new JSONObject((String) obj);
					if (200 == jsonObject.optInt("status")) {
						Bundle bundle = new Bundle();
						// Reads the input again rather than reusing the number sent, so any edit
						// made while the request ran is what gets forwarded.
						bundle.putString("phone",fill_number_edit.getText().toString());
						bundle.putInt("way", way);
						IntentUtil.activityForward(mActivity,Denglu_fill_verification_codeActivity.class,bundle, false);
					} else {
						errot_info(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
