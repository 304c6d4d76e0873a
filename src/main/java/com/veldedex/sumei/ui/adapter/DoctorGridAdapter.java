/*
 * Shows a doctor's key/value details as grid cells built from a JSONArray, each cell a rounded,
 * coloured box holding a key label and a value label. setData supplies the array, and getCount
 * reports zero while it is null. getView reuses cells through a ViewHolder tag before bindViewData
 * fills them. Each bind builds a fresh GradientDrawable for the cell's background.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.ImageLoad;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorGridAdapter extends BaseAdapter {

	private static final String TAG = "DoctorGridAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	private ImageLoad mImgLoad;

	private JSONArray dataArray;

	public DoctorGridAdapter(Context con, ImageLoad load) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	/**
	 * Stores the array without notifying the grid, so the caller refreshes it separately.
	 */
	public void setData(JSONArray array) {
		dataArray = array;
	}

	@Override
	public int getCount() {

		if (dataArray == null) {
			return 0;
		}
		return dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_details_grid_item,
					null);
			vh = new ViewHolder();
			vh.keyTextView = (TextView) convertView
					.findViewById(R.id.doctor_details_grid_item_key_textView);
			vh.valueTextView = (TextView) convertView
					.findViewById(R.id.doctor_details_grid_item_value_textView);
			vh.layout = (LinearLayout) convertView
					.findViewById(R.id.doctor_details_grid_item_linearlayout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position, vh);
		return convertView;
	}

	private void bindViewData(int position, ViewHolder vh) {

		// Missing or non-object entries return early and leave the recycled cell's previous
		// contents in place.
		JSONObject object = dataArray.optJSONObject(position);
		if (object == null) {
			return;
		}

		// A new drawable per bind means no two cells share one instance; the colour comes from
		// doctor_detail_grid_color, and the radius of 15 is in pixels.
		GradientDrawable d = new GradientDrawable();
		d.setColor(mContext.getResources().getColor(R.color.doctor_detail_grid_color));
		d.setCornerRadius(15);

		vh.layout.setBackgroundDrawable(d);

		try {

			// optString gives an empty string for a missing key, so the cell then shows blank text
			// instead of failing.
			String key = object.optString("key");
			String value = object.optString("value");

			vh.keyTextView.setText(key);
			vh.valueTextView.setText(value);

		} catch (Exception e) {

		}
	}

	private static final class ViewHolder {

		public TextView keyTextView;

		public LinearLayout layout;

		public TextView valueTextView;

	}

}
