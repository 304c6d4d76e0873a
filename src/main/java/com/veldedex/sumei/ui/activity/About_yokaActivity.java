/*
 * Shows a contact screen: onInit sets the layout and title bar through the BaseActivity helpers,
 * then starts LoadData, which fetches a VersionMessage off the UI thread and copies its fields
 * into eight text views. A null result shows a network-error toast instead, and the labels are
 * left untouched.
 */
package com.veldedex.sumei.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.model.VersionMessage;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.ToastUtil;

/**
 * @Title:About_yokaActivity
 * @Description:联系我们
 */
public class About_yokaActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "About_yokaActivity";

	/**
	 * These labels are looked up only in onPostExecute after a non-null load, so they stay null
	 * until then and after a failed load.
	 */
	private TextView text1, text2, text3, text4, text5, text6, text7, text8;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.about_yoka);
		setLeftTextView(R.string.back, this);
		layoutSet();
	}

	private void layoutSet() {
		hideRightBtn();
		setCentreTextView("联系我们");
		initData();
	}

	private void initData() {
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once.
		new LoadData().execute();
	}

	@Override
	public void onClick(View v) {
		// Every click routed here closes the screen; in the shown code only the back label is
		// registered with this listener.
		finish();
	}

	/**
	 * @Title:LoadData
	 * @Description:异步加载联系我们数据
	 */
	private class LoadData extends AsyncTask<Void, Void, VersionMessage> {

		@Override
		protected VersionMessage doInBackground(Void... arg0) {
			JsonDataService infoService = new JsonDataService(mActivity);
			// Two attempts: the first with setNeedCach(true); only if it returns null is the flag
			// set to false and getVersion called again, so the result is null only when both calls
			// return null.
			infoService.setNeedCach(true);
			VersionMessage versionMessage = infoService.getVersion();
			if (versionMessage == null) {
				infoService.setNeedCach(false);
				versionMessage = infoService.getVersion();
			}
			return versionMessage;
		}

		@Override
		protected void onPostExecute(VersionMessage versionMessage) {
			super.onPostExecute(versionMessage);
			if (versionMessage == null) {
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
			} else {
				text1 = (TextView) findViewById(R.id.text1);
				text2 = (TextView) findViewById(R.id.text2);
				text3 = (TextView) findViewById(R.id.text3);
				text4 = (TextView) findViewById(R.id.text4);
				text5 = (TextView) findViewById(R.id.text5);
				text6 = (TextView) findViewById(R.id.text6);
				text7 = (TextView) findViewById(R.id.text7);
				text8 = (TextView) findViewById(R.id.text8);
				text1.setText(versionMessage.app_name);
				text2.setText(versionMessage.app_desc);
				// The version line uses DeviceParamsDB.appVersion, not a field of the fetched
				// message, for example "版本：" followed by that value.
				text3.setText("版本：" + DeviceParamsDB.appVersion);
				text4.setText(versionMessage.companyWeb);
				text5.setText(versionMessage.qqGroup);
				// text7 receives companyName and text6 receives serviceTel, so the order of these
				// two calls differs from the numbering of the views.
				text7.setText(versionMessage.companyName);
				text6.setText(versionMessage.serviceTel);
				text8.setText(versionMessage.copyright);
			}
		}

	}
}
