/*
 * Shows one row per FindInfo in the list given to setData, filling in the title and passing the
 * image URL to ImageLoad with a default placeholder. Rows are inflated once and then reused
 * through convertView.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.FindInfo;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.ArrayList;

/**
 * Discover list: one card per activity or article, its image and title.
 */
public class FindAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageLoad mImgLoad;
	private ArrayList<FindInfo> dataList;

	public FindAdapter(Context con, Activity activity, ImageLoad load) {
		mInflater = LayoutInflater.from(activity);
		mImgLoad = load;
	}

	/**
	 * Stores the reference only; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(ArrayList<FindInfo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Before any data is set there are 0 rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root's layout params come from the list.
			convertView = mInflater.inflate(R.layout.find_item, null);
		}
		FindInfo info = dataList.get(position);
		((TextView) convertView.findViewById(R.id.find_item_title)).setText(info.title);
		// A recycled row still holds its old image, so loadImg is called every time with the
		// placeholder.
		mImgLoad.loadImg((ImageView) convertView.findViewById(R.id.find_item_img), info.img, R.drawable.default_grid);
		return convertView;
	}
}
