/*
 * Screen listing the supported bank cards, without a title bar. The return button is the only view
 * given a listener here, and it finishes the screen.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.com.lordavo.plugin.unionpay.util.ResUtil;

/**
 * 支持的银行卡
 */
public class SupportBanksActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId("plugin_unionpay_activity_supportcard", this));
		findViewById(ResUtil.getViewId("supportcard_return_btn", this)).setOnClickListener(this);
	}

	public void onClick(View v) {
		finish();
	}
}
