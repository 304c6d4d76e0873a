/*
 * Small UI helpers. They focus an input and show its keyboard, show a short toast from a string
 * resource id, and finish every activity listed in Configure.activitys.
 */
package cn.com.lordavo.plugin.unionpay.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.lordavo.plugin.unionpay.system.Configure;

/**
 * 输入焦点、提示与退出插件
 */
public class AppExitUtils {

	/**
	 * 输入框取得焦点并弹出键盘
	 */
	public static void requestInputFocus(EditText edit) {
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showMessage(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭插件的全部界面
	 */
	public static void exit() {
		if (Configure.activitys != null) {
			for (Activity activity : Configure.activitys) {
				activity.finish();
			}
			// The list is cleared after the loop, not inside it, so the iteration does not hit a
			// concurrent modification.
			Configure.activitys.clear();
		}
	}
}
