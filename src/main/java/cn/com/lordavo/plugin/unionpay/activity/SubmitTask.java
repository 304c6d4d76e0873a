/*
 * Sends the pay request with the card number, the activity's phoneNo and the SMS code, then posts
 * a message with what 0 to the activity's handler.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.HttpEngine;

/**
 * 提交卡号、手机号与验证码支付，应答交给activity.handler
 */
class SubmitTask implements Runnable {

	final AddCardInfoActivity owner;
	final String cardNo;
	final String code;

	SubmitTask(AddCardInfoActivity activity, String cardNo, String code) {
		owner = activity;
		this.cardNo = cardNo;
		this.code = code;
	}

	public void run() {
		String resp;
		try {
			resp = HttpEngine.sendRequest(RequestBuilder.request("pay", "cardNo", cardNo,
					"phoneNo", owner.phoneNo, "valiteCode", code), owner);
		} catch (Exception e) {
			resp = "http_resp_error";
		}
		// UiHandler reads index 0 as the card number and index 1 as the reply, so keep that order.
		owner.handler.obtainMessage(0, new String[] { cardNo, resp }).sendToTarget();
	}
}
