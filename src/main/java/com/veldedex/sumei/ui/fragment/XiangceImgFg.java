/*
 * Displays one image, scaled to fit the view, from the URL stored in its arguments, and closes the
 * host activity when the image is tapped.
 */
package com.veldedex.sumei.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.imgload.RecyclingImageView;
import com.veldedex.sumei.utils.ImageLoad;

/**
 * The image URL is kept in the arguments, so a fragment the system re-creates through the
 * no-argument constructor shows the same image.
 */
@SuppressLint("ValidFragment")
public class XiangceImgFg extends BaseFragment {
	
private static final String TAG = XiangceImgFg.class.getSimpleName();
private String imgUrl;
	
private RecyclingImageView xiangce_img;
private int clickCount=0;
	
	public XiangceImgFg() {
		
	}
	
	public XiangceImgFg(String url){
		Bundle args = new Bundle();
		args.putString("imgUrl", url);
		setArguments(args);
	}

	@Override
	protected void initView() {
		// Reads the URL back from the arguments rather than a field, so both constructors lead
		// here with the same value.
		imgUrl = getArguments().getString("imgUrl");
		xiangce_img = (RecyclingImageView) findViewById(R.id.xiangce_img);
		ImageLoad imgLoad = new ImageLoad(mContext);
		imgLoad.setType(ImageView.ScaleType.FIT_CENTER);
		imgLoad.loadImg(xiangce_img, imgUrl, 0);
		
		xiangce_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickCount++;
                // The counter reaches 1 on the first tap, so one tap resets it and finishes the
                // activity.
                if(clickCount >= 1){
                	clickCount=0;
                	mActivity.finish();
                }
			}
		});
		
		
	}

	@Override
	protected int setContentView() {
		return R.layout.browser_img_item;
	}

}
