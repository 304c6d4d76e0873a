/*
 * Takes a phone number, asks the server whether an account exists for it, and sends the user on.
 * Tapping next needs a non-empty, mobile-format number and the agreement checkbox before
 * CheckAsytask runs. On status 200, an existing account goes to the password screen with
 * LOGIN_WAY. A new number starts requestVerify, which on success opens the verification-code
 * screen with REG_WAY. Server error responses are shown through errot_info, and each screen opened
 * gets its number and mode from getPhone.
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
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号码
 */
public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ChangeAccountActivity";
	private TextView header;
	private TextView nextstep_imagview;
	private TextView clause_policy_text;
	private EditText fill_number_edit;// 用户名
	private JsonDataService mJsonDataService;
	public static String getPhoneNumber = "getphoneNumber"; // key 号码
	/**
	 * REG is passed as the type argument of the SMS request made for a number with no account.
	 */
	public static String REG = "reg";
	private CheckBox agree_chekbox;

	private boolean sign = false;

	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);
		setContentView(R.layout.denglu_fill_phone_number);
		setLeftTextView(R.string.back, this);
		mJsonDataService = new JsonDataService(mActivity);
		layoutSet();
		StackList.loginlist.add(this);
	}

	public void layoutSet() {
		setCentreTextView(R.string.fill_phonenumber);
		hideRightBtn();
		agree_chekbox = (CheckBox) findViewById(R.id.agree_checkbox);
		clause_policy_text = (TextView) findViewById(R.id.clause_policy);
		fill_number_edit = (EditText) findViewById(R.id.yourself_number_text);
		nextstep_imagview = (TextView) findViewById(R.id.next_step);
		clause_policy_text.setOnClickListener(this);
		nextstep_imagview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clause_policy:// 条款
			if (!NetworkUtil.isConnected(mActivity)) {
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
			} else {
				IntentUtil.activityForward(mActivity, Denglu_clause_policyActivity.class, null, false);
			}
			break;
		case R.id.leftTxt:
			finish();
			break;
		case R.id.next_step:
			String phoneNum = fill_number_edit.getText().toString();
			// A bad number shakes the field and shows a toast. An unchecked agreement box only
			// shows a toast and stops before any request is made.
			if (StringUtil.checkStr(phoneNum) && StringUtil.isMobileNO(phoneNum)) {
				if(!agree_chekbox.isChecked()){
					ToastUtil.showToast(mActivity, 0, "请阅读并同意使用条款和隐私条款",false);
					break;
				}
				new CheckAsytask().execute();
			} else {
				AnimationUtil.shake(mActivity, fill_number_edit);
				ToastUtil.showToast(mActivity, 0, "请输入11为手机号~", false);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Reads the field's current text, so the bundle carries whatever is typed when the response
	 * arrives, not what was typed at the tap.
	 */
	public Bundle getPhone(int way) {
		Bundle bundle = new Bundle();
		bundle.putString("phone", fill_number_edit.getText().toString());
		bundle.putInt("way", way);
		return bundle;
	}

	/**
	 * 判断是否存在
	 */
	private class CheckAsytask extends MyAsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			return mJsonDataService.getUseCheckMessage(fill_number_edit.getText().toString());
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			YokaLog.d(TAG, "ChangeAccountActivity==data is "+data);
			// {"status":200,"data":{"exist":true}}
			try {
				// A null result does nothing. The response is parsed as a JSON string like the
				// sample above, and any status other than 200 goes to errot_info.
				if (data != null) {
					JSONObject mJsonObject = new JSONObject((String) data);
					if (200 == mJsonObject.optInt("status")) {
						JSONObject j = mJsonObject.optJSONObject("data");
						// A 200 response without a "data" object shows a toast instead of moving
						// on. A missing "exist" flag reads as false and so takes the registration
						// path.
						if(j==null){
							ToastUtil.showToast(mActivity, 0, "data is null", true);
						}else{
							boolean isExist = j.optBoolean("exist");// 用户名是否存在
							if (isExist) {// 帐号存在
								IntentUtil.activityForward(mActivity, Denglu_fill_passwordActivity.class,
										getPhone(ParamsValue.LOGIN_WAY), false);
							} else {
								// 验证码获取
								new requestVerify().execute(fill_number_edit.getText().toString(), REG);
							}
						}
					}else{
						errot_info(mJsonObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Shows the server's "error_detail" text only when it is non-empty; otherwise the failure
	 * passes without a message.
	 */
	public void errot_info(JSONObject mJsonObject){
		String error = mJsonObject.optString("error_detail");
		if(StringUtil.checkStr(error))
			ToastUtil.showToast(mActivity, 0, error,true);
	}

	public class requestVerify extends MyAsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			// Expects two String arguments: the phone number and the request type.
			return mJsonDataService.getSmsVerify((String) arg0[0], (String) arg0[1]);

		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);

			if (data != null) {
				try {
					JSONObject mJsonObject = new JSONObject((String) data);
					if (200 == mJsonObject.optInt("status")) {
						// 发验证码
						IntentUtil.activityForward(mActivity, Denglu_fill_verification_codeActivity.class, getPhone(ParamsValue.REG_WAY),
								false);
					}else{
						errot_info(mJsonObject);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

}
