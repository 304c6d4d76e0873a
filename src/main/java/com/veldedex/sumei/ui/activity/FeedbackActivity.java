/*
 * Collects feedback text and a contact entry, prefilled with the stored user phone, and submits
 * both in a background task. A commit click first copies the two inputs into contact_way and
 * content, then starts FeedbackAsytask. That task's doInBackground reads those fields rather than
 * its parameters. A Boolean true result shows a success toast and closes the screen. The keyboard
 * is requested on entry, and touches that reach the activity hide it again.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.KeyBoardUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 意见反馈类
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText user_editText, feed_editText;

	private JsonDataService jsonDataService;
	/**
	 * Filled from the inputs on each commit click and read by FeedbackAsytask on its worker
	 * thread.
	 */
	private String contact_way;
	private String content;

	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.feedback);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		layoutSet();
		jsonDataService = new JsonDataService(mActivity);
	}

	private void layoutSet() {
		setCentreTextView(R.string.suggest_feedback);
		setLeftTextView(R.string.back, this);
		setRightTextView(R.string.commit, this);

		user_editText = (EditText) findViewById(R.id.user_editText);
		feed_editText = (EditText) findViewById(R.id.feed_editText);
		if (StringUtil.checkStr(UserData.userPhone)) {
			user_editText.setText(UserData.userPhone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			contact_way = user_editText.getText().toString();
			content = feed_editText.getText().toString();
			// Only the feedback text must pass StringUtil.checkStr; an empty contact entry is
			// still sent.
			if (StringUtil.checkStr(content))
				new FeedbackAsytask().execute(content);
			else
				ToastUtil.showToast(mActivity, 0, "内容不能为空哦~", false);
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed, so taps outside the inputs dismiss
		// the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				KeyBoardUtil.hideKeyboard(mActivity,(ViewGroup) findViewById(R.id.content));
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 弹起键盘
	 */
	public void popKeyBoard() {

		// The TimerTask runs on the Timer's own thread after 100 ms. toggleSoftInput flips the
		// keyboard state, so it hides the keyboard if it is already shown.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		timer.schedule(task, 100);

	}

	private class FeedbackAsytask extends MyAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return jsonDataService.SendFeed(content, contact_way);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// result is the Boolean from SendFeed; on false the screen stays open with the input
			// intact.
			if ((Boolean) result == true) {
				ToastUtil.showToast(mActivity, 0, "提交成功", false);
				FeedbackActivity.this.finish();
			} else
				ToastUtil.showToast(mActivity, 0, "提交失败", false);
		}
	}
}
