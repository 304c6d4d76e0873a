/*
 * Shown after a payment to suggest registering: it displays the user name passed in the
 * "user_name_intent" extra, without a title bar, and closes when the return button is tapped.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.util.ResUtil;

/**
 * 支付后引导注册：显示以手机号为用户名
 */
public class GuideRegisterActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId("plugin_unionpay_activity_guideregister", this));
		TextView userName = (TextView) findViewById(ResUtil.getViewId("guideregister_username_tv", this));
		userName.setText(getIntent().getStringExtra("user_name_intent"));
		findViewById(ResUtil.getViewId("guidregister_return_btn", this)).setOnClickListener(this);
	}

	public void onClick(View v) {
		finish();
	}
}
