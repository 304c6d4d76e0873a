/*
 * Password login step for a phone number handed in by the previous screen. Tapping enter checks
 * the typed password locally, then Fill_passwordAsytask sends the phone and password through
 * RegLoginJsonService and lets LoginAfterForward act on the reply. The other link asks the service
 * for a login SMS code through requestVerify. On status 200 it opens
 * Denglu_fill_verification_codeActivity with the bundle from getPhone, so that screen runs in
 * login mode. Both tasks share the service created in onInit and the userphone read from the
 * intent.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ParamsValue;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.net.service.RegLoginJsonService;
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Denglu_fill_passwordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Denglu_fill_passwordActivity";
    private String userphone;
    private EditText fill_password_text;
    private TextView fromPhonenumber_to_enter_text;
    private TextView enterImagview;
    private Intent intent;
    private RegLoginJsonService regLoginService;
    private int way;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.denglu_fill_password);
        setLeftTextView(R.string.back,this);
        regLoginService = new RegLoginJsonService(mActivity);
        // The starting intent must carry extras with "phone". If the intent has no extras,
        // getExtras() returns null and this line throws.
        userphone = getIntent().getExtras().getString("phone");
        way = getIntent().getExtras().getInt("way");
        layoutSet();
        StackList.loginlist.add(this);
    }

    public void layoutSet() {
        setCentreTextView(R.string.fill_password);
        hideRightBtn();

        fill_password_text = (EditText) findViewById(R.id.fill_passwordText);
        fromPhonenumber_to_enter_text = (TextView) findViewById(R.id.from_phonenumber_to_enter);
        enterImagview = (TextView) findViewById(R.id.fill_password_enter_imageView);
        // 从此处进入登陆(验证码)
        fromPhonenumber_to_enter_text.setOnClickListener(this);
        enterImagview.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击进入按钮
		case R.id.fill_password_enter_imageView:
			String edtStr = fill_password_text.getText().toString();
			// Rejects empty text and anything isPassword refuses, and nothing is sent. The toast
			// tells the user to enter 6 to 13 characters.
			if (!StringUtil.checkStr(edtStr)
					|| !StringUtil.isPassword(edtStr)) {
				AnimationUtil.shake(mActivity, fill_password_text);
				ToastUtil.showToast(mActivity, 0, "请输入6到13位密码~", false);
			}else{
				// 提交登陆
				new Fill_passwordAsytask().execute();
			}
			break;
		// 从此处进入登陆(验证码)
		case R.id.from_phonenumber_to_enter:
			// Passes the phone and the request type "login", which doInBackground reads back as
			// params[0] and params[1].
			new requestVerify().execute(userphone,"login");
			break;
		case R.id.leftTxt:
			finish();
			break;
		default:
			break;
		}
	}

	public class requestVerify extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return regLoginService
					.getSmsVerify((String) params[0], (String) params[1]);
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			// A null result does nothing, and a reply that is not valid JSON only prints its stack
			// trace.
			if (data != null) {
				String jsonStr = (String) data;
				JSONObject testJson;
				try {
					testJson = new JSONObject(jsonStr);
					int status = testJson.optInt("status");
					if (200 == status) {
						IntentUtil
						.activityForward(
								mActivity,
								Denglu_fill_verification_codeActivity.class,
								getPhone(), false);
					} else {
						// Any status other than 200 shows error_detail as a toast, but only when
						// checkStr accepts it.
						String errMsg = testJson.optString("error_detail");
						if (StringUtil.checkStr(errMsg)) {
							ToastUtil.showToast(mActivity, 0, errMsg, false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Builds the extras that Denglu_fill_verification_codeActivity reads in onInit: the phone and
	 * LOGIN_WAY. LOGIN_WAY makes that screen submit the code with type "login" and resend through
	 * a "login" SMS request.
	 */
	public Bundle getPhone() {
		Bundle bundle = new Bundle();
		bundle.putString("phone", userphone);
		bundle.putInt("way", ParamsValue.LOGIN_WAY);
		return bundle;
	}

	public class Fill_passwordAsytask extends MyAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			YokaLog.d(TAG, "Fill_passwordAsytask==userphone is " + userphone);
			// Reads the password straight from the field when the task runs, so whatever the field
			// holds at that moment is sent.
			return regLoginService.sendPasswordToService(userphone,
					fill_password_text.getText().toString());
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			YokaLog.d(TAG, "Fill_passwordAsytask==data is " + data);
			regLoginService
					.LoginAfterForward((String) data, userphone, mActivity);
		}
	}
}
