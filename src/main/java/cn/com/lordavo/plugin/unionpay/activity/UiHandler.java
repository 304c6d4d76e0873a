/*
 * Handles the pay reply that SubmitTask posts, on the UI thread. It dismisses the activity's
 * progress dialog and parses the reply. It then either shows a toast for an unparsable reply or
 * opens PayResultActivity with the order, the card, the raw reply and the phone number.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.lordavo.plugin.unionpay.decoder.PayforOrderDecoder;
import cn.com.lordavo.plugin.unionpay.entity.CardInfo;
import cn.com.lordavo.plugin.unionpay.entity.PayforOrderXmlEntity;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import cn.com.lordavo.plugin.unionpay.util.AppExitUtils;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;

/**
 * 支付应答：网络错误给出提示，否则进入支付结果页
 */
class UiHandler extends Handler {

	final AddCardInfoActivity owner;

	UiHandler(AddCardInfoActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.progressDialog.dismiss();
		String[] data = (String[]) msg.obj;
		String resp = data[1];
		PayforOrderXmlEntity order = new PayforOrderDecoder().getParserData(resp);
		if (order == null) {
			// The reply string picks the toast: "http_resp_timeout" gives the timeout text,
			// "HTTPSTATE_SESSION_TIMEOUT" the session text, and anything else, such as
			// "http_resp_error", the generic error text.
			String name = "http_resp_timeout".equals(resp) ? "warn_httptimeout_text"
					: "HTTPSTATE_SESSION_TIMEOUT".equals(resp) ? "warn_session_error_text"
					: "warn_httperror_text";
			AppExitUtils.showMessage(ResUtil.getStringId(name, owner), owner);
			return;
		}
		// Only a respCode equal to Constants.HTTP_SUCCESS counts as paid. A missing respCode reads
		// as "" and so counts as failed.
		boolean paid = Constants.HTTP_SUCCESS.equals(order.getRespCode());
		Intent intent = new Intent(owner, PayResultActivity.class);
		intent.putExtra("PAY_RESULT_FLAG", paid ? "PAY_SUCCESS_FLAG" : "PAY_FAIL_FLAG");
		intent.putExtra("ORDER_MESSAGE_FLAG", order);
		intent.putExtra("CARD_MESSAGE_FLAG", new CardInfo(data[0], owner.phoneNo));
		intent.putExtra("PAYORDER_MESSAGE_FLAG", resp);
		// 卡号支付未登录账户，成功页提示注册
		intent.putExtra("USERNAME_EXIST_FLAG", false);
		intent.putExtra("MOBILE_NUMBER_FLAG", owner.phoneNo);
		intent.putExtra("FAIL_REASON_FLAG", order.getRespDesc());
		owner.startActivity(intent);
	}
}
