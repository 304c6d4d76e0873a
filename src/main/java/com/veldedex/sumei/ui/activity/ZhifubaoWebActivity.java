/*
 * Hosts a web payment page in a WebView and returns to the app when that page reaches its payment
 * callback. onInit reads the URL and goods and order extras; with a usable weburl, initView picks
 * the title from the aliweb flag, enables JavaScript, installs MyWebViewClient and loads the page.
 * Each link the page follows passes through shouldOverrideUrlLoading, which records it in
 * forwardUrl and, on a successful callback URL, opens ZhifuSuccessActivity with the goods and
 * order data. The back text asks for confirmation before clearing the WebView cache and finishing,
 * and the right image steps forward in the WebView history.
 */
package com.veldedex.sumei.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

public class ZhifubaoWebActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "ZhifubaoWebActivity";
	private String weburl;
	private WebView webview;
	private String forwardUrl;

	private String goods_id;
	private String goods_name;
	private String goods_num;
	private String goods_price;
	private String order_sn;
	private String goods_image;
	private boolean aliweb;
	View back;
	int i = 0;
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.zhifubao_web);
		setLeftTextView(R.string.back,this);
		initParams();
		webview = ((WebView) findViewById(R.id.webview));
		YokaLog.d(TAG,"weburl is "+weburl);
		if(StringUtil.checkStr(weburl)){
			// forwardUrl starts at the first URL and is then replaced by each intercepted URL; it
			// is read only for logging.
			forwardUrl = weburl; //初始化该值
			initView(weburl);
		}else{
			YokaLog.d(TAG, "weburl is null");
		}
	}

	private void initParams() {
		Bundle bundle = getIntent().getExtras();
		// Extras are stored under other field names, "goods_img" in goods_image and "order_id" in
		// order_sn, and are passed on under those same keys on success.
		weburl = bundle.getString("weburl");
		goods_id = bundle.getString("goods_id");
		goods_image = bundle.getString("goods_img");
		goods_name = bundle.getString("goods_name");
		goods_num = bundle.getString("goods_num");
		goods_price = bundle.getString("goods_price");
		order_sn = bundle.getString("order_id");
		// getBoolean gives false when the key is absent, so the title then falls back to the
		// caifutong_pay string.
		aliweb = bundle.getBoolean("aliweb_pay");
	}

	

	private void initView(String weburl){
		if(aliweb){
			setCentreTextView(R.string.zhifubao_web_text);
		}else{
			setCentreTextView(R.string.caifutong_pay);
		}
		setRightBtnBg(R.drawable.forward_img_up_down, this);
		checkBtnEnable();
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.setWebViewClient(new MyWebViewClient());
		YokaLog.d(TAG, "initView（）==weburl is "+weburl);
		webview.loadUrl(weburl);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftTxt:
			YokaLog.d("onClick===", "leftImg==canGoBack is "+webview.canGoBack()+",forwardUrl is "+forwardUrl+",weburl is "+weburl);
			showAlertDialog();
			break;
			
		case R.id.rightImg:
			YokaLog.d("ZhifubaoWebActivity", "rightImg=="+webview.canGoForward());
			webview.goForward();
			break;
		}

	}

	public void checkBtnEnable() {
	} 

	

	private void showAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setMessage(R.string.are_you_sure_to_exit_zhifu_page)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clearCache(true) also drops the WebView's disk cache before the page
						// closes.
						webview.clearCache(true);
						webview.clearView();
						finish();

					}
				}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	private class MyWebViewClient extends WebViewClient{
		public void onPageFinished(WebView view,String url){
			super.onPageFinished(view, url);
			YokaLog.d(TAG, "onPageFinished（）===url is "+url);
			checkBtnEnable();
		}
		
		public void onPageStarted(WebView view,String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
			YokaLog.d(TAG, "onPageStarted（）===url is "+url);
			checkBtnEnable();
		}

		private void activityForward() {
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			YokaLog.e(TAG, "shouldOverrideUrlLoading（）===url is "+url);
			forwardUrl = url;
			// Only the payment callback URL is checked; success means it contains "result=success"
			// or "pay_result=0", so ".../api/payment/webcallback?pay_result=0" opens the success
			// page while "pay_result=1" just loads.
			if(url.contains("/api/payment/webcallback")){  // 第三方（支付宝）支付回调,跳回app支付成功页面
				if(url.contains("result=success")||url.contains("pay_result=0")){
					Bundle bundle1 = new Bundle();
					bundle1.putString("goods_img", goods_image);
					bundle1.putString("goods_name", goods_name);
					bundle1.putString("goods_num", goods_num);
					bundle1.putString("goods_price", goods_price);
					bundle1.putString("goods_id", goods_id);
					bundle1.putString("order_id", order_sn);
					IntentUtil.activityForward(mActivity, ZhifuSuccessActivity.class, bundle1, true);
				}
			}
			checkBtnEnable();
			// The URL is loaded into the same view and true is returned, so navigation stays
			// inside this WebView, and the callback URL is loaded even after forwarding.
			view.loadUrl(url);
			return true;
		}
	}
}
