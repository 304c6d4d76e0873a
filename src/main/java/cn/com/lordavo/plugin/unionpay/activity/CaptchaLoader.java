/*
 * Asks the gateway for the card image off the UI thread, sending the plugin serial number, then
 * hands the raw reply and the image-area views to the owning activity's checkResponse on the UI
 * thread. The constructor looks up the three views and shows the loading view, so it has to be
 * built on the UI thread before run starts.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;
import android.widget.ImageView;

import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.HttpEngine;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;

/**
 * 向网关请求卡片图片地址，应答交给AddCardInfoActivity.checkResponse
 */
class CaptchaLoader implements Runnable {

	final AddCardInfoActivity owner;
	final CaptchaViewHolder holder = new CaptchaViewHolder();

	CaptchaLoader(AddCardInfoActivity activity) {
		owner = activity;
		holder.imageView = (ImageView) activity.findViewById(ResUtil.getViewId("addcard_cardimage_iv", activity));
		holder.errorView = activity.findViewById(ResUtil.getViewId("addcard_cardimage_error_tv", activity));
		holder.loadingView = activity.findViewById(ResUtil.getViewId("addcard_cardimage_pb", activity));
		holder.loadingView.setVisibility(View.VISIBLE);
	}

	public void run() {
		String resp;
		try {
			resp = HttpEngine.sendRequest(RequestBuilder.request("cardImage",
					"pluginSerialNo", Configure.pluginSerialNo), owner);
		} catch (Exception e) {
			// A failure becomes a marker string, so checkResponse is still called and the loading
			// view is not left waiting.
			resp = "http_resp_error";
		}
		// Copied into a final local so that the posted Runnable can capture it.
		final String response = resp;
		owner.runOnUiThread(new Runnable() {
			public void run() {
				owner.checkResponse(response, holder);
			}
		});
	}
}
