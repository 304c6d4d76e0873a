/*
 * A pager fragment that shows one image at a given width, with height kept at 530/640 of that
 * width. The two-argument constructor stores url and width in the arguments and keeps the loader
 * it is given; onCreateView reads the arguments, takes the application's loader when none was
 * given, sizes the image and starts the load.
 */
package com.veldedex.sumei.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldedex.sumei.R;
import com.veldedex.sumei.YmallApplication;
import com.veldedex.sumei.imgload.RecyclingImageView;
import com.veldedex.sumei.utils.ImageLoad;

/**
 * Image URL and width are kept in the arguments, so a fragment the system re-creates shows the
 * same image; the loader is then the application's.
 */
@SuppressLint("ValidFragment")
public class ImgFragment extends Fragment {

	private String imgurl;
	private int width;
	private ImageLoad mImageLoad;
	
	
	/**
	 * Needed for the system to re-create the fragment; mImageLoad then stays null until
	 * onCreateView.
	 */
	public ImgFragment() {
	}
	
	public ImgFragment(String imgurl,int width,ImageLoad imgload){
		Bundle args = new Bundle();
		args.putString("imgurl", imgurl);
		args.putInt("width", width);
		setArguments(args);
		this.mImageLoad = imgload;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imgurl = getArguments().getString("imgurl");
		width = getArguments().getInt("width");
		if (mImageLoad == null)
			mImageLoad = ((YmallApplication) getActivity().getApplication()).mImgLoad;
		
		View view = inflater.inflate(R.layout.img_item, null);
		
		RecyclingImageView img = (RecyclingImageView) view.findViewById(R.id.viewpager_img);
		
		// Multiplying before dividing keeps integer precision: width 720 gives 720*530/640 = 596,
		// width 640 gives 530.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width*530/640);
		img.setLayoutParams(lp);
		
		
		// R.drawable.default_grid is passed alongside the url to the loader.
		mImageLoad.loadImg(img, imgurl, R.drawable.default_grid);
		
		
		return view;
	}


	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
	
		
	}

	
	
}
