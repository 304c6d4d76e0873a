/*
 * Abstract base fragment that inflates a subclass's layout once, keeps it in contentView, and
 * returns that same view from later onCreateView calls after detaching it from any old parent.
 * onAttach takes the application object, cast to YmallApplication, and its shared image loader for
 * subclasses to use. Subclasses give the layout id through setContentView() and bind their views
 * in initView(), which runs only on the first inflation.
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
import com.veldedex.sumei.utils.ImageLoad;

/**
 * base fragment for activity
 * 
 */
public abstract class MyReturnBaseFg extends Fragment {

    protected YmallApplication mContext;
    protected View contentView;

    protected ImageLoad mImgLoad;

    private LayoutInflater mInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host's Application must be a YmallApplication; otherwise this cast throws
        // ClassCastException during attach.
        mContext = (YmallApplication) activity.getApplicationContext();
        mImgLoad = mContext.mImgLoad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        if (contentView == null) {
            // Inflating with a null root means the layout's own root layout_* attributes get no
            // parent params here. initView runs only on this first pass.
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
        // This replaces contentView with a fresh view without calling initView, and later
        // findViewById calls search the new view.
        return contentView = inflater.inflate(resId, null);
    }

    protected View findViewById(int resId) {
        // This is usable only after contentView is set; called earlier, contentView is null and
        // the call throws NullPointerException.
        return contentView.findViewById(resId);
    }

    protected void setNodataDefaultImg(int resID, View.OnClickListener clickListener) {
        // set image
        ImageView nodata_default_img = (ImageView) findViewById(R.id.nodata_default_img);
        // Each no-data helper does nothing when the current layout lacks its view.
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
            // showNodataDefaultTxt and hiddenNodataDefaultTxt toggle the whole nodata_default_ll
            // container, not just its text.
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
