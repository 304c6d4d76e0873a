package com.veldedex.sumei.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldedex.sumei.R;
import com.veldedex.sumei.imgload.RecyclingImageView;
import com.veldedex.sumei.model.Recommend;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.ScreenUtil;

/**
 * Data arrives through the constructor, which also keeps the cover in the arguments, so a
 * fragment the system re-creates shows the same image.
 */
@SuppressLint("ValidFragment")
public class ShouyeRecommendIamgeFragment extends BaseFragment {

	private Activity mActivity;
	private Recommend item;
	private RecyclingImageView viewpager_img;
	private ImageLoad mImageLoad;

	public ShouyeRecommendIamgeFragment() {
	}

	public ShouyeRecommendIamgeFragment(Activity activity, Recommend item, ImageLoad imgload) {
		this.mActivity = activity;
		this.item = item;
		this.mImageLoad = imgload;
		if (item != null) {
			Bundle args = new Bundle();
			args.putString("cover", item.cover);
			setArguments(args);
		}
	}

	@Override
	protected void initView() {
		// Re-created by the system: the cover from the arguments, the activity and loader from
		// the base class.
		if (item == null && getArguments() != null) {
			item = new Recommend();
			item.cover = getArguments().getString("cover");
			mActivity = super.mActivity;
			mImageLoad = mImgLoad;
		}
		// With no item, the view is left as the layout inflates it.
		if (item != null) {
			viewpager_img = (RecyclingImageView) findViewById(R.id.viewpager_img);
			int vWidth = ScreenUtil.getWidth(mActivity);
			// Keeps the image at a 640:250 ratio of screen width, e.g. 1080 * 250 / 640 = 421 px
			// with integer division.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vWidth, vWidth * 250 / 640);
			viewpager_img.setLayoutParams(params);
			viewpager_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 0 is passed as the placeholder resource.
			mImageLoad.loadImg(viewpager_img, item.cover, 0);
			viewpager_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.img_item;
	}

}
