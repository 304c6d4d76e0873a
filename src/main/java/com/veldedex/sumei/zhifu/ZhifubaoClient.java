/*
 * Pays through the Alipay SDK and builds web payment addresses. clientZhifubao loads the Alipay
 * account details, cached copy first, then the network. It then runs PayTask in the background and
 * reads the result string on the main thread. On success it opens the success screen with the
 * values stored by setParams and closes this activity. Otherwise it shows a toast.
 */
package com.veldedex.sumei.zhifu;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.veldedex.sumei.model.Alipayinfo;
import com.veldedex.sumei.model.ZhifuInfo;
import com.veldedex.sumei.net.NetUrl;
import com.veldedex.sumei.net.service.ZhifuService;
import com.veldedex.sumei.ui.activity.ZhifuSuccessActivity;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.ToastUtil;

/**
 * 支付宝支付：客户端支付（支付宝SDK）与网页支付（支付宝网页、财付通）的地址
 */
public class ZhifubaoClient {
	/**
	 * Used for the services, the SDK, toasts and navigation.
	 */
	private Activity mActivity;
	/**
	 * Set only by setParams and shown on the success screen.
	 */
	private String mAmount;
	private String mOrderSn;

	public ZhifubaoClient(Activity activity) {
		mActivity = activity;
	}

	/** Amount and order number shown on the success screen. */
	public void setParams(String amount, String orderSn) {
		// Must be called before clientZhifubao succeeds, because the success screen uses these
		// fields, not the arguments of clientZhifubao.
		mAmount = amount;
		mOrderSn = orderSn;
	}

	/** Pays through the Alipay app with the account from help/payment (cache first). */
	public void clientZhifubao(final String orderSn, final String amount) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				ZhifuService service = new ZhifuService(mActivity);
				// The cached copy is tried first. Only when that gives null is the network asked,
				// after caching is turned off.
				service.setNeedCach(true);
				ZhifuInfo info = service.getZhifuInfo();
				if (null == info) {
					service.setNeedCach(false);
					info = service.getZhifuInfo();
				}
				// A null result tells onPostExecute that the account details could not be loaded.
				if (null == info || null == info.alipay) {
					return null;
				}
				// PayTask.pay blocks until the Alipay flow finishes, which is why it runs in
				// doInBackground.
				return new PayTask(mActivity).pay(getOrderInfo(info.alipay, orderSn, amount));
			}

			@Override
			protected void onPostExecute(String result) {
				// "resultStatus={9000}" marks a completed payment. Any other status shows "not
				// completed", and null shows "info failed".
				if (result != null && result.contains("resultStatus={9000}")) {
					Bundle bundle = new Bundle();
					bundle.putString("goods_price", mAmount);
					bundle.putString("order_id", mOrderSn);
					// isFinish is true, so the paying activity closes behind the success screen.
					IntentUtil.activityForward(mActivity, ZhifuSuccessActivity.class, bundle, true);
				} else {
					ToastUtil.showToast(mActivity, 0, result == null ? "支付信息获取失败" : "支付未完成", true);
				}
			}
		}.execute();
	}

	private String getOrderInfo(Alipayinfo alipay, String orderSn, String amount) {
		// Order "A1" for "9.90" gives out_trade_no="A1", subject="速美订单A1" and total_fee="9.90".
		// Each value is quoted and the fields are joined with &.
		return "partner=\"" + alipay.ALIPAY_PARTNER_ID + "\"&seller_id=\"" + alipay.ALIPAY_SELLER_ID + "\"&out_trade_no=\"" + orderSn
				+ "\"&subject=\"速美订单" + orderSn + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + NetUrl.getZhifuClientCallBack() + "\"";
	}

	/** The web pay page (payment/payForm) for this order, pay type ("alipay"/"tenpay") and bank. */
	public String callZhifuByWeb(String orderId, String type, String bankType) {
		// callZhifuByWeb("5", "alipay", "") gives the base address followed by
		// "order_id=5&type=alipay&bank_type=".
		return NetUrl.getZhifuWebCallBack() + "order_id=" + orderId + "&type=" + type + "&bank_type=" + bankType;
	}
}
