/*
 * Phone-number step of sign-up: it validates the number and the terms checkbox, then asks the
 * server whether the number is already registered. CheckAsytask routes on the reply. With status
 * 200 and data.exist true, it forwards to the password screen with way LOGIN_WAY. With exist
 * false, it starts requestVerify, which requests an SMS code of type REG and, on status 200,
 * forwards to the verification-code screen with way REG_WAY. Both forwards carry the number under
 * "phone" from getPhone. Non-200 replies go to errot_info, and the activity adds itself to
 * StackList.loginlist.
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

public class CreateNewAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText fill_number_edit;
	private TextView nextstep_imagview;
	private JsonDataService mJsonDataService;
	private boolean sign = false;
	private CheckBox agree_chekbox;
	private TextView clause_policy_text;
	private TextView header;
	public static String getPhoneNumber = "getphoneNumber";
	/**
	 * Sent as the SMS request type by requestVerify.
	 */
	public static String REG = "reg";
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.denglu_fill_phone_number);
		setLeftTextView(R.string.back, this);
		mJsonDataService=new JsonDataService(mActivity);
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
		case R.id.clause_policy:
			// The terms screen opens only when a network is connected; otherwise a network-error
			// toast is shown.
			if (NetworkUtil.isConnected(mActivity)) {
				IntentUtil.activityForward(this,Denglu_clause_policyActivity.class, null,false);				
			}else{
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
			}
			break;
		case R.id.next_step:
			String phoneNum = fill_number_edit.getText().toString();
			// The number is checked before the checkbox, so an invalid number shakes the field
			// even when the terms are unticked.
			if (StringUtil.checkStr(phoneNum) && StringUtil.isMobileNO(phoneNum)) {
				if (!agree_chekbox.isChecked()) {
					ToastUtil.showToast(mActivity, 0, "请阅读并同意使用条款和隐私条款", false);
				} else {
					new CheckAsytask().execute();	
				}
			} else {
				AnimationUtil.shake(mActivity, fill_number_edit);
				ToastUtil.showToast(mActivity, 0, "请输入11为手机号~", false);
			}
			break;
		case R.id.leftTxt:
			finish();
			break;
		}
	}
	/**
	 * Builds a new Bundle each call from the field's current text.
	 */
	public Bundle getPhone(){
		Bundle bundle=new Bundle();
		bundle.putString("phone", fill_number_edit.getText().toString());
		return bundle;
	}
	
	/**
	 * A reply without error_detail shows nothing.
	 */
	public void errot_info(JSONObject jsonobject) {
		String error_detail = jsonobject.optString("error_detail");
		if (StringUtil.checkStr(error_detail)) {
			ToastUtil.showToast(mActivity, 0, error_detail, true);
		}
	}
	
	/**
	 * 检查是否已存在用户
	 * */
	private class CheckAsytask extends MyAsyncTask{

		@Override
		protected Object doInBackground(Object... arg0) {
			return mJsonDataService.getUseCheckMessage(fill_number_edit.getText().toString());
		}
		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			if (data != null) {
				try {
					JSONObject jsonobject = new JSONObject((String) data);
					// A status 200 reply that has no data object ends here with no navigation or
					// message.
					if (200 == jsonobject.optInt("status")) {
						jsonobject=jsonobject.optJSONObject("data");
						if (null!=jsonobject) {
							boolean exist=jsonobject.optBoolean("exist");
							if (exist) {
								Bundle bundle=getPhone();
								bundle.putInt("way", ParamsValue.LOGIN_WAY);
								IntentUtil.activityForward(mActivity, Denglu_fill_passwordActivity.class, bundle,false);
							}else{
								// The SMS request is chained only when the number is not yet
								// registered.
								new requestVerify().execute();
							}
						}
					}else{
				
						errot_info(jsonobject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 获取验证码
	 * */
	public class requestVerify extends MyAsyncTask {
		 public requestVerify() {
		 }
		@Override
		protected String doInBackground(Object... arg0) {
			return mJsonDataService.getSmsVerify(fill_number_edit.getText().toString(),
					REG);
		}
		@Override
		protected void onPostExecute(Object data) {
			YokaLog.d("CreateNewAccountActivity", "CreateNewAccountActivity==obj is "+data);
			super.onPostExecute(data);
			if (data != null) {
				try {
					JSONObject jsonobject = new JSONObject((String) data);
					if (200 == jsonobject.optInt("status")) {
						if (null!=jsonobject) {
							Bundle bundle=getPhone();
							bundle.putInt("way", ParamsValue.REG_WAY);
							// The phone in the bundle is read from the field again here, after the
							// request finished.
							IntentUtil.activityForward(mActivity, Denglu_fill_verification_codeActivity.class, bundle,false);
						}
					}else{
				
						errot_info(jsonobject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
