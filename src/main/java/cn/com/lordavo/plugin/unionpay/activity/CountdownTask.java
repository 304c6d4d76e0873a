/*
 * Asks the gateway to send an SMS code to the phone number typed in the activity, and if the
 * reply's respCode is Constants.HTTP_SUCCESS, counts down 60 seconds on the code button. The
 * number is read and CodeCountdown is created in the constructor, so the task must be built on the
 * UI thread. The countdown stops early when the activity's alive flag turns false or the thread is
 * interrupted, and it ends with show(0) in every case.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.com.lordavo.plugin.unionpay.decoder.ResponseParser;
import cn.com.lordavo.plugin.unionpay.entity.ResponseEntity;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.CodeCountdown;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import cn.com.lordavo.plugin.unionpay.system.HttpEngine;
import cn.com.lordavo.plugin.unionpay.util.AppExitUtils;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;

/**
 * 请求短信验证码，再倒计时60秒；界面关闭时停止
 */
class CountdownTask implements Runnable {

	final AddCardInfoActivity owner;
	final Button codeButton;
	final ProgressBar progress;
	final Button promptButton;
	final CodeCountdown countdown;
	final String phoneNo;

	CountdownTask(AddCardInfoActivity activity, Button code, ProgressBar pb, Button prompt) {
		owner = activity;
		codeButton = code;
		progress = pb;
		promptButton = prompt;
		countdown = new CodeCountdown(code);
		phoneNo = activity.phoneEdit.getText().toString().trim();
	}

	public void run() {
		String resp;
		try {
			resp = HttpEngine.sendRequest(RequestBuilder.request("sendSms", "phoneNo", phoneNo), owner);
		} catch (Exception e) {
			resp = "http_resp_error";
		}
		ResponseEntity entity = new ResponseParser().parse(resp);
		// A null entity from an empty or unparsable reply counts as not sent, which skips the
		// countdown loop.
		final boolean sent = entity != null && Constants.HTTP_SUCCESS.equals(entity.getRespCode());
		owner.runOnUiThread(new Runnable() {
			public void run() {
				progress.setVisibility(View.GONE);
				codeButton.setVisibility(View.VISIBLE);
				promptButton.setVisibility(View.VISIBLE);
				if (!sent) {
					AppExitUtils.showMessage(ResUtil.getStringId("warn_smscode_http_fail", owner), owner);
				}
			}
		});
		// Each pass shows the remaining seconds and then sleeps one second, so the full run takes
		// about a minute.
		for (int i = 60; sent && i > 0 && owner.alive; i--) {
			countdown.show(i);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		countdown.show(0);
	}
}
