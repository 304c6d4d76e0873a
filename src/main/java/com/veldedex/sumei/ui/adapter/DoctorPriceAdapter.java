/*
 * Lists a doctor's prices from a JSONArray, one three-column row per entry holding the part, the
 * item and the price. getView reuses rows through a ViewHolder tag, and bindViewData writes each
 * column. Any column whose value is empty is cleared, so a recycled row never shows text from
 * another entry. getCount is zero until setData provides an array.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorPriceAdapter extends BaseAdapter {

	private static final String TAG = "DoctorPriceAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	private ImageLoad mImgLoad;

	private JSONArray dataArray;

	public DoctorPriceAdapter(Context con, ImageLoad load) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	/**
	 * Stores the array without notifying the list, so the caller refreshes it separately.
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
			convertView = mInflater.inflate(R.layout.doctor_price_item, null);
			vh = new ViewHolder();
			vh.textView1 = (TextView) convertView
					.findViewById(R.id.doctor_price_item_textView1);
			vh.textView2 = (TextView) convertView
					.findViewById(R.id.doctor_price_item_textView2);
			vh.textView3 = (TextView) convertView
					.findViewById(R.id.doctor_price_item_textView3);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position, vh);
		return convertView;
	}

	private void bindViewData(int position, ViewHolder vh) {
		// Entries that aren't JSON objects are skipped, and the recycled row keeps whatever it
		// last showed.
		JSONObject object = dataArray.optJSONObject(position);
		if (object == null) {
			return;
		}
		try {
			// The keys part, item and price fill the first, second and third text views in that
			// order.
			String part = object.optString("part");
			String item = object.optString("item");
			String price = object.optString("price");

			// Every column is written on both branches; the empty branch also covers missing keys,
			// since optString returns an empty string for them.
			if (StringUtil.checkStr(part)) {
				vh.textView1.setText(part);
			} else {
				vh.textView1.setText("");
			}

			if (StringUtil.checkStr(item)) {
				vh.textView2.setText(item);
			} else {
				vh.textView2.setText("");
			}

			if (StringUtil.checkStr(price)) {
				vh.textView3.setText(price);
			} else {
				vh.textView3.setText("");
			}

		} catch (Exception e) {

		}
	}

	private static final class ViewHolder {

		public TextView textView1;

		public TextView textView2;

		public TextView textView3;

	}

}
