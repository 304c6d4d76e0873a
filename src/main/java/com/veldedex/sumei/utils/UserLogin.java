/*
 * Checks the logged-in state and sends a logged-out user to the login or register page.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.os.Bundle;

import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.ui.activity.Denglu_enterActivity;
import com.veldedex.sumei.ui.activity.Denglu_enter_registerAcyivity;

/**
 * 需要登录的操作：已登录返回true，未登录则转到登录(有手机号)或注册页面并返回false
 */
public class UserLogin {
	private Activity mActivity;

	public UserLogin(Activity activity) {
		mActivity = activity;
	}

	public boolean getUserType() {
		// The static userId is the only test of being logged in.
		if (StringUtil.checkStr(UserData.userId)) {
			return true;
		}
		Bundle bundle = new Bundle();
		// The "isfinish" flag of 1 goes to whichever page opens.
		bundle.putInt("isfinish", 1);
		// A stored phone number means the user has an account, so the login page opens; otherwise
		// the register page opens.
		if (StringUtil.checkStr(UserData.userPhone)) {
			IntentUtil.activityForward(mActivity, Denglu_enterActivity.class, bundle, false);
		} else {
			IntentUtil.activityForward(mActivity, Denglu_enter_registerAcyivity.class, bundle, false);
		}
		return false;
	}
}
