package com.veldedex.sumei.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldedex.sumei.R;
import com.veldedex.sumei.imgload.RecyclingImageView;
import com.veldedex.sumei.utils.ImageLoad;

/**
 * Image URL, width and loader reach this fragment only through the constructor.
 */
@SuppressLint("ValidFragment")
public class ImgFragment extends Fragment {

	private String imgurl;
	private int width;
	private ImageLoad mImageLoad;
	
	
	
	public ImgFragment(String imgurl,int width,ImageLoad imgload){
		this.imgurl = imgurl;
		this.width = width;
		this.mImageLoad = imgload;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.img_item, null);
		
		RecyclingImageView img = (RecyclingImageView) view.findViewById(R.id.viewpager_img);
		
		// Height keeps a 640:530 ratio, e.g. width 1080 gives 1080*530/640 = 894 after integer
		// division.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width*530/640);
		img.setLayoutParams(lp);
		
		
		mImageLoad.loadImg(img, imgurl, R.drawable.default_grid);
		
		
		return view;
	}


	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
	
		
	}

	
	
}
