/*
 * A pager adapter for home banners that reports Integer.MAX_VALUE pages whenever data exists and
 * maps page index i to banner i modulo the list size. Each page is a new ImageView filled by
 * ImageLoad and added to the container; tapping it opens BannerWebviewActivity with the banner's
 * URL and title. The view itself is the page key, and destroyItem removes it.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.FindInfo;
import com.veldedex.sumei.ui.activity.BannerWebviewActivity;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.ArrayList;

/**
 * Home banner pages. The pager index keeps growing (auto-advance), so the count is unbounded and
 * each index maps onto index % size; a tap opens the banner's page.
 */
public class ShouyeImgAdapter extends PagerAdapter {
	private Activity mActivity;
	private Context mContext;
	private ImageLoad mImgLoad;
	private ArrayList<FindInfo> focusList;

	public ShouyeImgAdapter(Activity activity, Context con, ImageLoad load) {
		mActivity = activity;
		mContext = con;
		mImgLoad = load;
	}

	public void setData(ArrayList<FindInfo> focusList) {
		this.focusList = focusList;
	}

	@Override
	public int getCount() {
		// An unset or empty list gives 0 pages, so instantiateItem is never asked to take a modulo
		// by zero.
		return focusList == null || focusList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 banners page 7 shows banner 1.
		final FindInfo info = focusList.get(position % focusList.size());
		ImageView imageView = new ImageView(mContext);
		mImgLoad.loadImg(imageView, info.img, R.drawable.default_grid);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, BannerWebviewActivity.class);
				intent.putExtra("weburl", info.url);
				intent.putExtra("banner_title", info.title);
				mActivity.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This works because instantiateItem returns the view as the key object.
		container.removeView((View) object);
	}
}
