/*
 * Shows a swipeable gallery of image URLs that arrive as a JSON array string in the "imglist"
 * extra, starting at the "index" extra. Each page is an XiangceImgFg built from one URL. A counter
 * shows the current position as "n/size". onInit must call initParams before initView, because the
 * adapter's count and pages come from the parsed array.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.ui.fragment.XiangceImgFg;
import com.veldedex.sumei.utils.ScreenUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONArray;

public class BrowsePicActivity extends BaseActivity {
	private static final String TAG = "BrowsePicActivity";
	private int index;
	private JSONArray imgArray;
	protected int screenWidth;
	protected int screenHeight;
	private ViewPager brows_viewpager;
	private int size;
	private TextView img_num;
	String imgUrl;
	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);
		setContentView(R.layout.browser_pic);
		screenWidth = ScreenUtil.getWidth(mActivity);
		screenHeight = ScreenUtil.getHeight(mActivity);
		initParams();
		initView();
	}

	private void initParams() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			index = b.getInt("index");
			String img = b.getString("imglist");
			try {
				// If the extra is not valid JSON, the activity finishes and size stays 0, so the
				// pager has no pages.
				imgArray = new JSONArray(img);
				size = imgArray.length();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}

	}

	private void initView() {
		img_num = (TextView) findViewById(R.id.img_num);
		brows_viewpager = (ViewPager) findViewById(R.id.brows_viewpager);
		brows_viewpager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return size;
			}

			@Override
			public Fragment getItem(int arg0) {
				YokaLog.d(TAG, "加载图片浏览==arg0 is "+arg0+"index is "+index);
				// The first page the adapter creates gets the image at the start index, whatever
				// position was asked for. index is then set to -1, so every later call uses the
				// requested position.
				if(index>=0){
					arg0 = index;
					index = -1;
				}
				imgUrl = imgArray.optString(arg0);
				return new XiangceImgFg(imgUrl);
			}
		});
		brows_viewpager.setOffscreenPageLimit(2);
		brows_viewpager.setCurrentItem(index);
		brows_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				showBottomtxt(arg0+1);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		showBottomtxt(index+1);
	}
	private void showBottomtxt(int pos){
		// Builds the counter text: pos 3 with size 10 gives "3/10".
		img_num.setText(new StringBuilder(String.valueOf(pos)).append("/").append(size).toString());
	}

}
