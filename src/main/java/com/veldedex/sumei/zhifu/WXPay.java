/*
 * Turns the "wx" object of the payment reply into a WXPayBean. sendPayReq then copies those fields
 * into a WeChat PayReq and sends it. The outcome of the payment arrives later through WeChat's
 * callback, not here. A null bean, or a request WeChat does not take, only shows a toast.
 */
package com.veldedex.sumei.zhifu;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldedex.sumei.model.WXPayBean;
import com.veldedex.sumei.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 微信支付：解析order/payment返回的wx数据，并把支付请求交给微信
 */
public class WXPay {
	/**
	 * Used for the WeChat API and for toasts.
	 */
	private Activity mActivity;

	public WXPay(Activity activity) {
		mActivity = activity;
	}

	/** The server's "wx" object as a bean, or null when the reply carries none. */
	public WXPayBean getwxPayBean(JSONObject wx) {
		if (wx == null) {
			return null;
		}
		WXPayBean bean = new WXPayBean();
		// optString gives "" for a missing key, so a partial reply still builds a bean with empty
		// fields.
		bean.appid = wx.optString("appid");
		bean.appkey = wx.optString("appkey");
		bean.partnerid = wx.optString("partnerid");
		bean.prepayid = wx.optString("prepayid");
		bean.noncestr = wx.optString("noncestr");
		bean.timestamp = wx.optString("timestamp");
		// The "package" key is stored as packageStr because package is a Java keyword.
		bean.packageStr = wx.optString("package");
		bean.sign = wx.optString("sign");
		return bean;
	}

	/** Hands the pay request to WeChat; the result comes back from WeChat, not from here. */
	public void sendPayReq(WXPayBean bean) {
		// getwxPayBean gives null when the reply had no "wx" object; that case ends here with a
		// toast.
		if (bean == null) {
			ToastUtil.showToast(mActivity, 0, "订单请求出错啦", true);
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, bean.appid, true);
		// The app id is registered before sending, using the id from the same reply.
		api.registerApp(bean.appid);
		PayReq req = new PayReq();
		req.appId = bean.appid;
		req.partnerId = bean.partnerid;
		req.prepayId = bean.prepayid;
		req.nonceStr = bean.noncestr;
		req.timeStamp = bean.timestamp;
		req.packageValue = bean.packageStr;
		req.sign = bean.sign;
		// sendReq returns false when the request could not be handed to WeChat.
		if (!api.sendReq(req)) {
			ToastUtil.showToast(mActivity, 0, "未能打开微信支付", true);
		}
	}
}
