/*
 * Password-setting screen: it requires the first field to pass StringUtil.isPassword and the
 * second to match it, then sends the password through theFirstoutSet in a background task. On
 * status 200 it shows a toast, clears UserData.userId and the stored user data, and finishes.
 * Other statuses show the server's error_detail.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Dednglu_set_passwordActivity extends BaseActivity implements View.OnClickListener {

	private EditText password;
	
	private EditText enter_password;
	
	private String pass1;
	
	private String pass2;
	
	private JsonDataService mjJsonDataService;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.dednglu_set_password);
		setRightTextView("完成", this);
		setLeftTextView(R.string.back, this);
 		mjJsonDataService = new JsonDataService(mActivity);
		layoutset();
	}

	private void layoutset() {
		setCentreTextView(R.string.set_password);
		// Sets the right button text again from a string resource after setRightTextView in
		// onInit.
		setRightBtnText(R.string.complete, this);
		password = (EditText) findViewById(R.id.password);
		enter_password = (EditText) findViewById(R.id.password_again);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			pass1 = password.getText().toString();
			pass2 = enter_password.getText().toString();
			// The first field is validated before the match check, so a bad password shakes the
			// first field; a mismatch shakes the second.
			if (StringUtil.checkStr(pass1) && StringUtil.isPassword(pass1)) {
				if (pass1.equals(pass2)) {
					new SetPasswordAsytask().execute();
				}else{
					AnimationUtil.shake(mActivity, enter_password);
					ToastUtil.showToast(mActivity, 0,"密码输入不一致，请重新输入",false);
				}
			}else{
				AnimationUtil.shake(mActivity, password);
				ToastUtil.showToast(mActivity, 0,"请输入6到13位密码~",false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置密码
	 * */
	private class SetPasswordAsytask extends MyAsyncTask{

		@Override
		protected Object doInBackground(Object... arg0) {
			// pass2 equals pass1 here, because the task only starts after the equals check.
			return mjJsonDataService.theFirstoutSet(pass2);
		}
		
		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			// checkStr rejects an empty reply before JSON parsing.
			if (data != null&&StringUtil.checkStr((String)data)) {
				try {
					JSONObject jsonobject = new JSONObject((String) data);
					if (null!=jsonobject) {
						if (200 == jsonobject.optInt("status")) {
							ToastUtil.showToast(mActivity, 0,"密码设置成功", false);
							// The in-memory id is cleared first, then the persisted data through
							// UserDataService, before the screen closes.
							UserData.userId = null;
							UserDataService userService = new UserDataService(mActivity);
							userService.clearData();
					        finish();
						}else{
					
							errot_info(jsonobject);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void errot_info(JSONObject jsonobject) {
		String error_detail = jsonobject.optString("error_detail");
		if (StringUtil.checkStr(error_detail)) {
			ToastUtil.showToast(mActivity, 0, error_detail, true);
		}
	}
}
