/*
 * A pager fragment that shows one image from a url kept in its arguments, sized to the screen
 * width with height 250/640 of it and loaded through the base fragment's mImgLoad.
 */
package com.veldedex.sumei.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.ScreenUtil;

/**
 * 图片
 */
@SuppressLint("ValidFragment")
public class ImgPageFragment extends BaseFragment {

    private static final String TAG = "ImgPageFragment";
	
	private String imgurl;


	public ImgPageFragment() {
	}

	public ImgPageFragment(String imgurl) {
		Bundle args = new Bundle();
		args.putString("imgurl", imgurl);
		setArguments(args);
	}

	@Override
	protected void initView() {
		// Read from the arguments, which the no-argument constructor used on re-creation leaves to
		// the system to restore.
		imgurl = getArguments().getString("imgurl");
		ImageView viewpager_img = (ImageView) findViewById(R.id.viewpager_img);
		
		int width = ScreenUtil.getWidth(mActivity);
		// Example: a screen width of 1080 gives 1080*250/640 = 421 after integer division.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 250 / 640);
		viewpager_img.setLayoutParams(lp);
		
		mImgLoad.loadImg(viewpager_img, imgurl, R.drawable.default_grid);
	}

	@Override
	protected int setContentView() {
		return R.layout.img_item;
	}
	
}
