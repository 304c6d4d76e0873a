/*
 * Shows a web page in a WebView with JavaScript enabled. The URL and title come from the "weburl"
 * and "banner_title" extras. When weburl is empty, they are taken from "push_url" and "push_title"
 * instead. Every link is loaded inside the same WebView. On back, a "frompush" extra equal to
 * "true" first forwards to SlidingPresentshopActivity, and then the normal back handling runs.
 */
package com.veldedex.sumei.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Title:BannerWebviewActivity
 * @Description:加载网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class BannerWebviewActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "BannerWebviewActivity";
	private WebView webview;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.banner_webview);
		String weburl = getIntent().getExtras().getString("weburl");
		String title = getIntent().getExtras().getString("banner_title");
		
		hideRightBtn();
		setLeftTextView(R.string.back, this);
		
		webview = (WebView) findViewById(R.id.webview);

		/*
		 * 推送的跳转
		 */
		if (!StringUtil.checkStr(weburl)) {
			// The bundle is checked for null only on this fallback path.
			Bundle bund = getIntent().getExtras();
			if (bund != null) {
				weburl = bund.getString("push_url");
				title = bund.getString("push_title");
				YokaLog.d(TAG, "weburl is null");
			}
		}

		// An empty title leaves the title bar text unchanged from the layout.
		if (StringUtil.checkStr(title)) {
			setCentreTextView(title);
		}
		initView(weburl);
	}

	private void initView(String weburl) {

		webview.setVerticalScrollBarEnabled(false); // 取消滚动条
		webview.setHorizontalScrollBarEnabled(false); // 禁用水平滚动条
		webview.getSettings().setJavaScriptEnabled(true); // 可用JS
		webview.setWebViewClient(new MyWebViewClient());
		webview.loadUrl(weburl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			onBackPressed();
			break;
		}
	}

	/**
	 * 
	 * @param url
	 *            含 query 参数时返回编码后的 "tags=..."，否则返回最后一个 "=" 之后的值
	 * @return
	 */
	public String getParamsValue(String url) {
		// Example with query: "s?query=1&k=a b" becomes "1&k=a b" after the first '=' and "a b"
		// after the next, which returns "tags=a+b". If no second '=' follows, indexOf gives -1, so
		// +1 is 0 and the whole remainder is kept. Without "query", the text after the last '=' is
		// returned, or the whole url if there is no '='.
		String tags = null;
		int index = -1;
		if (url.contains("query")) {
			index = url.indexOf("=") + 1;
			tags = url.substring(index);
			index = tags.indexOf("=") + 1;
			tags = tags.substring(index);
			try {
				// UTF-8 is a charset every Java runtime must support, so this catch is not
				// expected to run.
				tags = "tags=" + URLEncoder.encode(tags, "utf-8"); // 将中文编码成url里面的码
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			index = url.lastIndexOf("=") + 1;
			tags = url.substring(index);
		}

		return tags;
	}

	@Override
	public void onBackPressed() {
		try {
			//来自android推送的特殊处理
			String frompush = getIntent().getExtras().getString("frompush");
			if (StringUtil.checkStr(frompush) && frompush.equals("true")) {
				IntentUtil.activityForward(mActivity,
						SlidingPresentshopActivity.class, null, true);
			}
		} catch (Exception e) {
		} 
		  
		super.onBackPressed();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			YokaLog.d(TAG, "onPageFinished（）===url is " + url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			YokaLog.d(TAG, "onPageStarted（）===url is " + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			YokaLog.d(TAG, "shouldOverrideUrlLoading（）===url is " + url);
			// Loading the URL into this view and returning true keeps navigation inside the
			// WebView instead of handing the link to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
