/*
 * Shows the version title, number, size and description passed in the intent extras, and records
 * the time it was shown through TimeService. Update opens the download URL in a viewer. Either
 * button closes the screen unless the update is forced; a forced update also hides the later
 * button and swallows Back.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.service.TimeService;

/**
 * 版本更新提示：更新打开下载地址；非强制更新时可以稍后再说
 */
public class UpdateVersionActivity extends BaseActivity implements View.OnClickListener {
	private boolean mustUpdate;
	private String versionUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version);
		Bundle bundle = getIntent().getExtras();
		mustUpdate = bundle.getBoolean("must_update");
		versionUrl = bundle.getString("version_url");
		((TextView) findViewById(R.id.version_title)).setText(bundle.getString("version_title"));
		((TextView) findViewById(R.id.version_no)).setText(getString(R.string.version_no, bundle.getString("android_no"), bundle.getString("version_size")));
		((TextView) findViewById(R.id.version_desc)).setText(bundle.getString("version_desc"));
		findViewById(R.id.version_update_btn).setOnClickListener(this);
		View later = findViewById(R.id.version_later_btn);
		later.setOnClickListener(this);
		later.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
		// Saved every time the screen is shown, which restarts TimeService's 24-hour window.
		new TimeService(mActivity).saveTime();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.version_update_btn) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)));
		}
		// Also reached after the update button, so a non-forced update closes the page once the
		// URL has been opened.
		if (!mustUpdate) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 强制更新时不能返回
		if (keyCode == KeyEvent.KEYCODE_BACK && mustUpdate) {
			// Returning true marks the Back key as handled.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
