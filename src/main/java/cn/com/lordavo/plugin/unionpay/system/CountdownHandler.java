/*
 * Handler that redraws the verification-code button of its owning CodeCountdown from the number
 * each message carries in arg1.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final CodeCountdown owner;

	CountdownHandler(CodeCountdown countdown) {
		owner = countdown;
	}

	@Override
	public void handleMessage(Message msg) {
		// Zero ends the countdown: the button is enabled again and shows its label in dark text;
		// any other value, for example 5, disables it and shows "5" in grey.
		if (msg.arg1 == 0) {
			owner.codeButton.setEnabled(true);
			ColorStateList csl = ColorStateList.valueOf(0xff4c596e);
			owner.codeButton.setTextColor(csl);
			owner.codeButton.setText("获取");
		} else {
			owner.codeButton.setEnabled(false);
			owner.codeButton.setText("" + msg.arg1);
			owner.codeButton.setTextColor(Color.parseColor("#ffacadb0"));
		}
	}
}
