/*
 * Base fragment that gets the app-wide image loader from the application when attached. It
 * inflates the layout a subclass names and then calls the subclass's initView on it. Subclasses
 * look up views through findViewById, which searches only this fragment's layout.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldedex.sumei.YmallApplication;
import com.veldedex.sumei.utils.ImageLoad;

/**
 * Base for fragments hosted in any activity. Subclasses supply the layout and initView.
 */
public abstract class BaseFragment extends Fragment {
	protected YmallApplication mContext;
	protected Activity mActivity;
	protected ImageLoad mImgLoad;
	protected View contentView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The cast needs the host's Application to be a YmallApplication.
		mContext = (YmallApplication) activity.getApplication();
		mImgLoad = mContext.mImgLoad;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		contentView = inflater.inflate(setContentView(), container, false);
		// contentView is already set here, so findViewById works inside initView.
		initView();
		return contentView;
	}

	/**
	 * Works only after onCreateView has set contentView; before that it has no view to search.
	 */
	protected View findViewById(int id) {
		return contentView.findViewById(id);
	}

	protected abstract int setContentView();

	protected abstract void initView();
}
