/*
 * Base for fragments hosted in SlidingPresentshopActivity that keeps one content view per instance
 * across view re-creation. onAttach caches the activity, application and shared image loader
 * before onCreateView inflates the layout id from setContentView() and calls initView once, so
 * subclasses can use those fields inside initView. The protected helpers look up views inside
 * contentView, and most of them skip the change when the target view is absent, so layouts can
 * leave those views out.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.YmallApplication;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.YokaLog;

public abstract class SlidingBaseFragment extends Fragment {
	protected YmallApplication mContext;
	protected SlidingPresentshopActivity mActivity;
	protected LayoutInflater mInflater;
	/**
	 * Bound to the Looper of the thread that constructs the fragment.
	 */
	protected Handler mHandler = new Handler();
	protected View contentView;
	protected View headLayout;
	protected ImageLoad mImgLoad;
	private static final String TAG = "SlidingBaseFragment";

	public SlidingBaseFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The casts require the host to be a SlidingPresentshopActivity and its application a
		// YmallApplication; otherwise attaching throws ClassCastException.
		this.mActivity = (SlidingPresentshopActivity) activity;
		this.mContext = (YmallApplication) activity.getApplication();
		// Taken from the application, so every subclass uses the same loader instance.
		this.mImgLoad = mContext.mImgLoad;
		YokaLog.d(TAG, TAG + "==" + "onAttach（）");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		YokaLog.d(TAG, TAG + "==" + "onActivityCreated（）");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		YokaLog.d(TAG, TAG + "==" + "onCreateView（）");
		// contentView survives view re-creation, so initView runs only once per instance. On later
		// calls the view is detached from its old parent if it still has one, since a view can have
		// only one parent (a tab left and come back to has none).
		if (contentView == null) {
			// Inflated with no parent, so layout_ attributes on the XML root are ignored.
			contentView = inflater.inflate(setContentView(), null);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	private void initTitle() {
		headLayout = contentView.findViewById(R.id.head_layout);
		DisplayUtil.adapterHeadLayout(headLayout);
	}

	/**
	 * Returns the layout id that onCreateView inflates once per instance.
	 */
	protected abstract int setContentView();

	/**
	 * Called once, right after contentView is inflated; findViewById and the helpers work from
	 * here on.
	 */
	protected abstract void initView();

	/**
	 * Replaces contentView outright; later helper calls search the new view.
	 */
	protected View setContentView(LayoutInflater inflater, int resId) {
		contentView = inflater.inflate(resId, null);
		return contentView;
	}

	/**
	 * Searches only contentView, so it returns null for ids outside it and throws
	 * NullPointerException before onCreateView has set contentView.
	 */
	protected View findViewById(int resId) {
		return contentView.findViewById(resId);
	}

	protected void hideLeftBtn() {
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		View leftImg = findViewById(R.id.leftImg);
		if (leftImg != null)
			leftImg.setVisibility(View.INVISIBLE);
	}

	protected void hideRightBtn() {
		View rightImg = findViewById(R.id.rightImg);
		if (rightImg != null)
			rightImg.setVisibility(View.INVISIBLE);
	}

	protected void setLeftTextView(int resID) {
		TextView textview = (TextView) findViewById(R.id.leftTxt);
		if (textview != null)
			textview.setText(resID);
	}

	protected void setLeftTextView(String text) {
		TextView textview = (TextView) findViewById(R.id.leftTxt);
		if (textview != null)
			textview.setText(text);
	}

	protected void setCentreTextView(int resID) {
		TextView textview = (TextView) findViewById(R.id.textview);
		if (textview != null)
			textview.setText(resID);
	}

	protected void setCentreTextView(String text) {
		TextView textview = (TextView) findViewById(R.id.textview);
		if (textview != null)
			textview.setText(text);
	}

	protected void setCentreTextViewColor(int color) {
		TextView textview = (TextView) findViewById(R.id.textview);
		// color is a resource id, resolved here to a color value.
		if (textview != null)
			textview.setTextColor(getResources().getColor(color));
	}

	protected void setBackTransparent() {
		// Unlike the other helpers this has no null check, so the layout must contain head_layout
		// and it must be a RelativeLayout.
		RelativeLayout headlayout = (RelativeLayout) findViewById(R.id.head_layout);
		headlayout.setBackgroundResource(R.color.alltransparent);
	}

	protected void setLeftBtnBg(int resID) {
		ImageView leftImg = (ImageView) findViewById(R.id.leftImg);
		if (leftImg != null)
			leftImg.setImageResource(resID);
	}

	protected void setRightBtnBg(int resID) {
		ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
		if (rightImg != null)
			rightImg.setImageResource(resID);
	}

	protected void setRightBtnBg(int resID, View.OnClickListener listener) {
		ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
		if (rightImg != null) {
			rightImg.setImageResource(resID);
			rightImg.setOnClickListener(listener);
		}
	}

	protected void setNodataDefaultImg(int resID, View.OnClickListener clickListener) {
		ImageView nodata_default_img = (ImageView) findViewById(R.id.nodata_default_img);
		if (nodata_default_img != null) {
			nodata_default_img.setImageResource(resID);
			nodata_default_img.setOnClickListener(clickListener);
		}
	}

	protected void setNodataDefaultTxt(int resID) {
		TextView nodata_default_txt = (TextView) findViewById(R.id.nodata_default_txt);
		if (nodata_default_txt != null)
			nodata_default_txt.setText(resID);
	}

	protected void showNodataDefaultTxt() {
		View nodata_default_ll = findViewById(R.id.nodata_default_ll);
		if (nodata_default_ll != null)
			nodata_default_ll.setVisibility(View.VISIBLE);
	}

	protected void hideNodataDefaultTxt() {
		View nodata_default_ll = findViewById(R.id.nodata_default_ll);
		if (nodata_default_ll != null)
			nodata_default_ll.setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// super runs only below Honeycomb; on Honeycomb and later this method adds nothing to
		// outState.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			super.onSaveInstanceState(outState);
		}
	}
}
