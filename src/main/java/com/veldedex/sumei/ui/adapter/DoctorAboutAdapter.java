/*
 * Lays out a doctor's introduction from a JSONArray of blocks, showing each block as either a
 * full-width image or a line of text. Everything after the first image stays collapsed until the
 * user expands it. setData supplies the array, and setMore toggles expansion and redraws.
 * bindViewData records in the shared pic flag whether an earlier row held an image, and it resets
 * that flag at position 0, so the collapsing relies on rows being bound in order from the top.
 * When the last row is bound and no image has appeared, the more view passed to the constructor is
 * hidden.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorAboutAdapter extends BaseAdapter {

	private static final String TAG = "DoctorAboutAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	private ImageLoad mImgLoad;

	private JSONArray dataArray;

	/**
	 * Target image width in pixels: the screen width minus 20dp, computed once in the constructor.
	 */
	int showWidth;
	/**
	 * While false, rows after the first image are hidden; setMore changes it.
	 */
	boolean more = false;
	/**
	 * Becomes true once an image row has been bound during the current pass from position 0.
	 */
	boolean pic = false;

	/**
	 * Expand control passed in by the caller; this adapter only ever hides it.
	 */
	View moreView;

	public DoctorAboutAdapter(Activity activity, Context con, ImageLoad load,
			View more) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
		showWidth = ScreenUtil.getWidth(activity) - DisplayUtil.dipToPixel(20);
		moreView = more;
	}

	public void setData(JSONArray array) {
		this.dataArray = array;
	}

	@Override
	public int getCount() {
		if (dataArray == null) {
			return 0;
		}
		return dataArray.length();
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_about_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.doctor_about_item_imageView);
			vh.nameTextView = (TextView) convertView
					.findViewById(R.id.doctor_about_item_textView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position, vh);
		return convertView;
	}

	public void setMore(boolean more) {
		this.more = more;
		this.notifyDataSetChanged();
	}

	public boolean getmore() {
		return more;
	}

	private void bindViewData(int position, ViewHolder vh) {

		// A pass from the top clears the flag so state from an earlier pass does not carry into
		// the new one.
		if (position == 0) {
			pic = false;
		}

		JSONObject object = dataArray.optJSONObject(position);
		if (object == null) {
			return;
		}
		String type = object.optString("type");
		if (type.equals("image")) {
			double width = object.optDouble("width");
			double height = object.optDouble("height");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.imageView.getLayoutParams();
			params.width = showWidth;
			// The height keeps the source aspect ratio: with showWidth 700, width 350 and height
			// 200, the height becomes 700 / 350 * 200 = 400.
			params.height = (int) (showWidth / width * height);
			mImgLoad.loadImg(vh.imageView, object.optString("src"),
					R.drawable.default_grid);
			vh.nameTextView.setVisibility(View.GONE);
			vh.imageView.setVisibility(View.VISIBLE);
		} else {
			vh.nameTextView.setText(object.optString("text"));
			vh.nameTextView.setVisibility(View.VISIBLE);
			vh.imageView.setVisibility(View.GONE);
		}

		// pic still holds the value from earlier rows at this point, so the first image itself
		// stays visible and only the rows after it are collapsed.
		if (!more && pic) {
			vh.imageView.setVisibility(View.GONE);
			vh.nameTextView.setVisibility(View.GONE);
		}
		if (type.equals("image")) {
			pic = true;
		}
		// Reaching the last row without any image means there is nothing to expand, so the more
		// control is hidden.
		if (position == dataArray.length() - 1 && !pic) {
			moreView.setVisibility(View.GONE);
		}
	}

	private static final class ViewHolder {
		public ImageView imageView;

		public TextView nameTextView;

	}

}
