/*
 * A grid adapter that shows the picked photos followed by one add cell while fewer than maxNum are
 * set. getView switches the image and the add overlay within the same recycled cell.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.List;

/**
 * The picked photos of a post, then one "add" cell while fewer than maxNum are picked; the add
 * cell sits at index imgList.size(), which the screens read as "choose another photo".
 */
public class Zixun2ImgAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Bitmap> imgList;
	private int maxNum;

	public Zixun2ImgAdapter(Context con, ImageLoad load) {
		mInflater = LayoutInflater.from(con);
	}

	public void setData(List<Bitmap> imgList, int maxNum) {
		this.imgList = imgList;
		this.maxNum = maxNum;
	}

	private int imgCount() {
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public int getCount() {
		// Example with maxNum 3: 0 photos give 1 cell, 2 give 3, and 3 give 3 with no add cell;
		// with no list set there is one add cell.
		return imgList == null || imgCount() < maxNum ? imgCount() + 1 : imgCount();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item and returns null.
		return position < imgCount() ? imgList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zixun_2_img_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.zixun_2_img_item_imageView);
		View add = convertView.findViewById(R.id.zixun_2_img_item_add);
		// Every position from imgCount upward is the add cell.
		boolean isAdd = position >= imgCount();
		// The bitmap is cleared because convertView may have shown a photo before.
		img.setImageBitmap(isAdd ? null : imgList.get(position));
		img.setVisibility(isAdd ? View.GONE : View.VISIBLE);
		add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
