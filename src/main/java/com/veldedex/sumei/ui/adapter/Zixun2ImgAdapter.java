package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldedex.sumei.utils.ImageLoad;

import java.util.List;

/** TEMP-SKELETON */
public class Zixun2ImgAdapter extends BaseAdapter {
	public Zixun2ImgAdapter(Context con, ImageLoad load) {
	}

	public void setData(List<Bitmap> imgList, int maxNum) {
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
