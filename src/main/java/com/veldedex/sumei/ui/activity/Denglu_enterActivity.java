/*
 * Login screen: it validates the phone number and password, sends them through
 * sendPasswordToService in a background task, and passes the raw reply to LoginAfterForward to
 * decide what happens next. When UserData.userPhone is set, the phone field is prefilled and made
 * unfocusable so that number is used. The other buttons open password recovery, account creation
 * or account switching.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.net.service.RegLoginJsonService;
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

public class Denglu_enterActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText accent_phone_number;
	private EditText fillPassword;
	private TextView enterImagview;
	private TextView forgetPassword;
	private TextView creatNewUser;
	private String password;
	private String userphone;
	private RegLoginJsonService regLoginService;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.denglu_enter);
		layoutSet();
		regLoginService = new RegLoginJsonService(this);
	}

	void layoutSet() {
		setLeftTextView(R.string.back, this);
		setRightTextView("切换账号", this);
		setCentreTextView(R.string.enter);
		accent_phone_number = (EditText) findViewById(R.id.accounts_phoneNumber);
		fillPassword = (EditText) findViewById(R.id.enter_fill_password);
		enterImagview = (TextView) findViewById(R.id.enter);
		enterImagview.setOnClickListener(this);
		forgetPassword = (TextView) findViewById(R.id.forget_password);
		forgetPassword.setOnClickListener(this);
		creatNewUser = (TextView) findViewById(R.id.creat_newAccounts);
		creatNewUser.setOnClickListener(this);
		accent_phone_number.setFocusable(true);
		// The activity adds itself to StackList.loginlist, as the sign-up screen does.
		StackList.loginlist.add(this);
		// With a remembered phone, the field cannot take focus, so only the password is typed.
		if (UserData.userPhone != null) {
			setLeftTextView(R.string.back, this);
			accent_phone_number.setText(UserData.userPhone);
			accent_phone_number.setFocusable(false);
		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.forget_password:
			IntentUtil.activityForward(this, FindPwdActivity.class, null,
					false);
			break;
		case R.id.enter:
			password = fillPassword.getText().toString();
			userphone = accent_phone_number.getText().toString();
			// The phone is checked before the password; only the first field that fails is shaken.
			if (StringUtil.checkStr(userphone) && StringUtil.isMobileNO(userphone)) {// 判断手机号
				if (StringUtil.checkStr(password)&&StringUtil.isPassword(password)) {
					// userphone and password are stored in fields at click time, and the task
					// reads those values rather than the EditTexts.
					new AsyTask_enter().execute();
				} else {
					AnimationUtil.shake(mActivity, fillPassword);
					ToastUtil.showToast(mActivity, 0, "请输入6到13位密码~", false);
				}
			} else {
				AnimationUtil.shake(mActivity, accent_phone_number);
				ToastUtil.showToast(mActivity, 0, "请输入11为手机号~", false);
			}
			break;
		case R.id.creat_newAccounts:
			IntentUtil.activityForward(this, CreateNewAccountActivity.class,
					null, false);
			break;
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			IntentUtil.activityForward(mActivity, ChangeAccountActivity.class,
					null, false);
			break;
		}
	}

	private class AsyTask_enter extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return regLoginService.sendPasswordToService(
					userphone, password);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The result is passed on even when it is null; handling of a failed request is left
			// to LoginAfterForward.
			regLoginService.LoginAfterForward((String)result,userphone,mActivity);
		}
	}
}
