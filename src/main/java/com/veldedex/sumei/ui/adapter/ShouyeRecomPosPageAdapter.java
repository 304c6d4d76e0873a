/*
 * Pages through a list of Recommend items with one ShouyeRecommendIamgeFragment per item, giving
 * each fragment the activity, its item and the shared ImageLoad.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldedex.sumei.model.Recommend;
import com.veldedex.sumei.ui.fragment.ShouyeRecommendIamgeFragment;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.ArrayList;

public class ShouyeRecomPosPageAdapter extends FragmentPagerAdapter{

	private ArrayList<Recommend> recommendList;
	private Activity mActivity;

	private ImageLoad mImageLoad;

	public ShouyeRecomPosPageAdapter(FragmentManager fm,ArrayList<Recommend> recommendList, Activity activity, ImageLoad imgload) {
		super(fm);
		mActivity = activity;
		this.recommendList = recommendList;
		mImageLoad = imgload;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// each page is built once and then kept by the FragmentManager.
		return new ShouyeRecommendIamgeFragment(mActivity,recommendList.get(position),mImageLoad);
	}

	@Override
	public int getCount() {
		return recommendList == null ? 0 : recommendList.size();
	}
}
