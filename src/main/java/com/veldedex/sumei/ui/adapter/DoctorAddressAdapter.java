/*
 * Lists a doctor's addresses from a JSONArray and marks the row at the selected index with a
 * different icon. The chosen index lives in select and starts at 0. setSelect changes it and calls
 * notifyDataSetChanged, so every visible row is rebound and the icons swap. getSelect lets the
 * caller read back which position is chosen.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorAddressAdapter extends BaseAdapter {

	private static final String TAG = "DoctorAddressAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	private ImageLoad mImgLoad;

	private JSONArray dataArray;

	/**
	 * Position of the chosen address; 0 by default, so the first row is marked before any
	 * selection is made, and a value outside the array marks no row.
	 */
	int select = 0;

	public DoctorAddressAdapter(Context con, ImageLoad load) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	public void setData(JSONArray array) {
		this.dataArray = array;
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
			convertView = mInflater.inflate(R.layout.doctor_address_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.doctor_address_item_radio_imageView);
			vh.nameTextView = (TextView) convertView
					.findViewById(R.id.doctor_address_item_textView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position, vh);
		return convertView;
	}

	public void setSelect(int select) {
		this.select = select;
		// Rebinding all rows is what moves the marker; without notifyDataSetChanged, only rows
		// bound later would show the change.
		this.notifyDataSetChanged();
	}

	public int getSelect() {
		return select;
	}

	/**
	 * Both the icon and the text are set on every bind because a recycled row may still carry
	 * another address's state.
	 */
	private void bindViewData(int position, ViewHolder vh) {
		// optJSONObject gives null for a missing or non-object entry, and such rows are left
		// unbound.
		JSONObject object = dataArray.optJSONObject(position);

		if (object == null) {
			return;
		}

		//选中
		if (select == position) {
			vh.imageView.setImageResource(R.drawable.default_address_ico);
		} else {
			vh.imageView.setImageResource(R.drawable.undefault_address_ico);
		}

		String address = object.optString("address");
		// An empty or missing address shows no text.
		if (StringUtil.checkStr(address)) {
			vh.nameTextView.setText(address);
		} else {
			vh.nameTextView.setText("");
		}
	}

	private static final class ViewHolder {
		public ImageView imageView;

		public TextView nameTextView;

	}

}
