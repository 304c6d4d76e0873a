/*
 * Shows a JSONArray of image URL strings as a grid of square thumbnails and opens a picture
 * browser when one is tapped. getView inflates a cell, bindViewData sizes it, loads its image and
 * attaches a PicClass listener, and that listener hands the tapped position and the whole array to
 * forwardXiangce.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.veldedex.sumei.R;
import com.veldedex.sumei.imgload.RecyclingImageView;
import com.veldedex.sumei.ui.activity.BrowsePicActivity;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.ImageLoad;

import org.json.JSONArray;

public class ReviewGridAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "ReviewGridAdapter";

    private Context mContext;

    private LayoutInflater mInflater;

    private ImageLoad mImgLoad;

    private JSONArray dataArray;

    public ReviewGridAdapter(Context con, ImageLoad load) {
        mContext = con;
        mInflater = LayoutInflater.from(mContext);
        mImgLoad = load;
    }

    /**
     * Only stores the reference; the grid shows the new array after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(JSONArray array) {
        dataArray = array;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so bindViewData is never reached before setData supplies
        // data.
        return dataArray == null ? 0 : dataArray.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        convertView = mInflater.inflate(R.layout.review_grid_item, null);
        vh = new ViewHolder();
        vh.imageView = (RecyclingImageView) convertView.findViewById(R.id.review_grid_item_imageView);
        convertView.setTag(vh);
        bindViewData(position, vh);
        return convertView;
    }

    private void bindViewData(int position, ViewHolder vh) {
        String img = dataArray.optString(position);
        if (img != null) {
            // Four cells share the screen width less 40 dp: if the width is 1080 px and dipToPixel
            // gives 120, each side is (1080 - 120) / 4 = 240 px, and integer division drops any
            // remainder.
            int widht = (DisplayUtil.getDeviceWidthHeight()[0] - DisplayUtil.dipToPixel(40.0F)) / 4;
            // The cast requires the image view's parent in review_grid_item to be a LinearLayout,
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.imageView.getLayoutParams();
            params.width = widht;
            params.height = widht;
            mImgLoad.loadImg(vh.imageView, img, R.drawable.default_grid);
            vh.imageView.setOnClickListener(new PicClass(position));
        }
    }

    private final static class ViewHolder {
        RecyclingImageView imageView;
    }

    class PicClass implements View.OnClickListener {
        int position;

        public PicClass(int item) {
            this.position = item;
        }

        @Override
        public void onClick(View v) {
            forwardXiangce(position, dataArray);
        }
    }

    /**
     * Does nothing when the index falls outside the array; the browser gets the index plus the
     * full list as a JSON string, and NEW_TASK is needed because mContext may not be an Activity.
     */
    private void forwardXiangce(int index, JSONArray jarray) {
        if (jarray != null && jarray.length() > index) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(mContext, BrowsePicActivity.class);
            bundle.putInt("index", index);
            bundle.putString("imglist", jarray.toString());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
