/*
 * Abstract base fragment for screens hosted in a BaseActivity. onAttach stores the activity, the
 * application cast to YmallApplication, and its shared image loader. onCreateView inflates the
 * subclass's layout id once and runs initView that first time only; later calls detach and return
 * the cached contentView. Helpers find views inside that cached layout and set or toggle an
 * optional no-data placeholder.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.YmallApplication;
import com.veldedex.sumei.ui.activity.BaseActivity;
import com.veldedex.sumei.utils.ImageLoad;

/**
 * base fragment for activity
 */
public abstract class MyorderBaseFg extends Fragment {
    
    protected BaseActivity mActivity;
    protected YmallApplication mContext;
    protected ImageLoad mImgLoad;

    protected View contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching this fragment to an activity that is not a BaseActivity throws
        // ClassCastException.
        mActivity = (BaseActivity) activity;
        mContext=(YmallApplication) activity.getApplicationContext();
        mImgLoad = mContext.mImgLoad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            // Inflating with a null root means the layout's own root layout_* attributes get no
            // parent params. initView runs only while contentView is still null.
            contentView = inflater.inflate(setContentView(), null);
            initView();
        } else {
            // reuse the cached view; detach it from its old parent if it still has one
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // A view that still has a parent cannot be added to the new container; adding it
            // throws IllegalStateException, so it is removed first.
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    protected View setContentView(LayoutInflater inflater, int resId) {
        // This replaces contentView without calling initView, so later lookups go to the new view.
        return contentView = inflater.inflate(resId, null);
    }

    protected View findViewById(int resId) {
        // This throws NullPointerException if called before contentView has been inflated.
        return contentView.findViewById(resId);
    }
    
    
    protected void setNodataDefaultImg(int resID, View.OnClickListener clickListener) {
        // set image
        ImageView nodata_default_img = (ImageView) findViewById(R.id.nodata_default_img);
        // Each no-data helper is a no-op when the current layout has no matching view.
        if (nodata_default_img != null) {
            nodata_default_img.setImageResource(resID);
            nodata_default_img.setOnClickListener(clickListener);
        }
    }

    protected void setNodataDefaultTxt(int resID) {
        // set text
        TextView nodata_default_txt = (TextView) findViewById(R.id.nodata_default_txt);
        if (nodata_default_txt != null) {
            nodata_default_txt.setText(resID);
        }
    }
    
    protected void showNodataDefaultTxt() {
        View nodata_default_ll = findViewById(R.id.nodata_default_ll);
        if (nodata_default_ll != null) {
            // The show and hide helpers switch the entire nodata_default_ll group between VISIBLE
            // and GONE.
            nodata_default_ll.setVisibility(View.VISIBLE);
        }
    }
    
    protected void hiddenNodataDefaultTxt() {
        View nodata_default_ll = findViewById(R.id.nodata_default_ll);
        if (nodata_default_ll != null) {
            nodata_default_ll.setVisibility(View.GONE);
        }
    }

    protected abstract int setContentView();

    protected abstract void initView();

}
