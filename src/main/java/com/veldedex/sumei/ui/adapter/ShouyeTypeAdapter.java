/*
 * Fills a grid with round icons, one per ShouyeTypeInfo, taking each icon's address from the
 * item's JSON object: image_url_on when the item is selected, image_url otherwise. Every getView
 * inflates a new cell, so redrawing the grid after select flags change is enough to swap icons.
 * AsyLoadData can fetch both images of every item off the UI thread.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ShouyeTypeInfo;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShouyeTypeAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "ShouyeTypeAdapter";
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private ImageLoad mImgLoad;

	private ArrayList<ShouyeTypeInfo> typeList;
	
	public ShouyeTypeAdapter(Context con, ImageLoad load){
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	/**
	 * Stores the list reference only; callers must call notifyDataSetChanged for the grid to show
	 * it.
	 */
	public void setData(ArrayList<ShouyeTypeInfo> typeList){
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList == null ? 0 : typeList.size();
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
		ViewHolder vh = null;
		convertView = mInflater.inflate(R.layout.shouye_gridview_item, null);
		vh = new ViewHolder();
		vh.imageView = (CircleImageView) convertView.findViewById(R.id.shouye_gridview_item_imageView);
		convertView.setTag(vh);
		bindViewData(position,vh);
		return convertView;
	}
	private void bindViewData(int position, ViewHolder vh){
		// typeList is non-null here because getCount reports 0 while it is null.
		ShouyeTypeInfo item = typeList.get(position);
		JSONObject object = item.object;
		// The selected flag lives in the model, so a selection change shows only after the grid
		// redraws.
		if (item.select) {
			mImgLoad.loadImg(vh.imageView, object.optString("image_url_on"), R.drawable.default_grid);
		}else{
			mImgLoad.loadImg(vh.imageView, object.optString("image_url"), R.drawable.default_grid);
		}
	}
	private final static class ViewHolder {
		CircleImageView imageView;
	}
	
	/**
	 * Calls getImg for both image addresses of every item in the background; it reads typeList
	 * with no null check, so it must start after setData supplies a list.
	 */
	private class AsyLoadData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < typeList.size(); i++) {
				ShouyeTypeInfo info = typeList.get(i);
				mImgLoad.getImg(info.object.optString("image_url_on"));
				mImgLoad.getImg(info.object.optString("image_url"));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
