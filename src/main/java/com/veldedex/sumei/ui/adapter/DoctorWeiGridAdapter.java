/*
 * Shows a doctor's order counts as rounded grid cells built from a JSONArray, each cell showing
 * the key text joined directly to its times text. The grid is capped at six cells until more is
 * set. setMore stores the flag and calls notifyDataSetChanged, so the grid asks getCount again and
 * grows or shrinks. getMore reports the current state for the caller's toggle.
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

public class DoctorWeiGridAdapter extends BaseAdapter {

	private static final String TAG = "DoctorWeiGridAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	private ImageLoad mImgLoad;

	private JSONArray dataArray;

	/**
	 * False by default, so a new adapter starts collapsed at six cells.
	 */
	boolean more;

	public DoctorWeiGridAdapter(Context con, ImageLoad load) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	public void setData(JSONArray array) {
		dataArray = array;
	}

	@Override
	public int getCount() {

		// at most 6 items unless expanded
		if (dataArray == null || dataArray.length() <= 6 || more) {
			// With 10 entries and more false the count is 6, and with more true it is 10; with 4
			// entries it is 4 either way, and a null array gives 0.
			return dataArray == null ? 0 : dataArray.length();
		}

		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public void setMore(boolean more) {
		this.more = more;
		this.notifyDataSetChanged();
	}

	public boolean getMore(){
		return more;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_chengdan_item,
					null);
			vh = new ViewHolder();
			vh.valueTextView = (TextView) convertView
					.findViewById(R.id.doctor_chengdan_item_textView);
			vh.layout = (LinearLayout) convertView
					.findViewById(R.id.doctor_chengdan_item_linearlayout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position, vh);
		return convertView;
	}

	private void bindViewData(int position, ViewHolder vh) {

		// getCount never exceeds the array length, so position is a valid index here.
		JSONObject object = dataArray.optJSONObject(position);
		if (object == null) {
			return;
		}

		// The background is rebuilt on each bind with the chengdan_hui colour and a 15-pixel
		// corner radius.
		GradientDrawable d = new GradientDrawable();
		d.setColor(mContext.getResources().getColor(R.color.chengdan_hui));
		d.setCornerRadius(15);

		vh.layout.setBackgroundDrawable(d);

		try {

			String key = object.optString("key");
			String times = object.optString("times");

			// key and times are joined with nothing between them, so "A" and "3" give "A3".
			vh.valueTextView.setText(key + times);

		} catch (Exception e) {

		}
	}

	private static final class ViewHolder {

		public TextView valueTextView;

		public LinearLayout layout;

	}

}
