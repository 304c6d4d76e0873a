/*
 * Loads the city list off the main thread as soon as the object is built, then shows a
 * single-choice dialog of city names with the text view's current value preselected; picking one
 * writes it into the text view. The list is read from the version data, first with caching on and
 * again with caching off if that gives nothing.
 */
package com.veldedex.sumei.db.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.VersionMessage;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所在地选择：地区取自 help/version 的城市列表（sites，先读缓存），选中后写入textView
 */
public class AddressAreaSelectService {
	private Activity mActivity;
	private TextView mTextView;

	public AddressAreaSelectService(Activity activity, LayoutInflater inflater, View root, TextView textView) {
		mActivity = activity;
		mTextView = textView;
		new AsyLoadArea().execute();
	}

	private class AsyLoadArea extends AsyncTask<Void, Void, JSONArray> {
		@Override
		protected JSONArray doInBackground(Void... params) {
			JsonDataService service = new JsonDataService(mActivity);
			// The first call has caching on; if it yields no version or no city list, the call is
			// repeated with caching off.
			service.setNeedCach(true);
			VersionMessage version = service.getVersion();
			if (version == null || version.cityArray == null) {
				service.setNeedCach(false);
				version = service.getVersion();
			}
			return version == null ? null : version.cityArray;
		}

		@Override
		protected void onPostExecute(JSONArray array) {
			// The dialog needs a live activity, so nothing is shown once the activity is
			// finishing.
			if (mActivity.isFinishing()) {
				return;
			}
			// A null or empty list shows a network error toast and no dialog.
			if (array == null || array.length() == 0) {
				ToastUtil.showToast(mActivity, R.string.network_exception, true);
				return;
			}
			final String[] areas = new String[array.length()];
			int select = -1;
			for (int i = 0; i < areas.length; i++) {
				JSONObject json = array.optJSONObject(i);
				// Entries that are not objects become empty names, so indexes still line up with
				// the JSON array.
				areas[i] = json == null ? "" : json.optString("city_name");
				// If several names match, the last match wins; -1 means nothing is preselected.
				if (areas[i].equals(mTextView.getText().toString())) {
					select = i;
				}
			}
			new AlertDialog.Builder(mActivity).setTitle(R.string.select_city)
					.setSingleChoiceItems(areas, select, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mTextView.setText(areas[which]);
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.cancle, null).show();
		}
	}
}
