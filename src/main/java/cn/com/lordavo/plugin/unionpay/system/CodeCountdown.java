/*
 * Sends each remaining-seconds value as arg1 of a message to a CountdownHandler that holds this
 * object. The button is therefore updated by that handler, not on the caller's thread.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.widget.Button;

/**
 * 验证码倒计时，须在界面线程创建；show可在任意线程调用
 */
public class CodeCountdown {

	final Button codeButton;
	private final CountdownHandler handler;

	public CodeCountdown(Button button) {
		codeButton = button;
		handler = new CountdownHandler(this);
	}

	/**
	 * 显示剩余秒数，0时恢复获取按钮
	 */
	public void show(int seconds) {
		handler.obtainMessage(0, seconds, 0).sendToTarget();
	}
}
