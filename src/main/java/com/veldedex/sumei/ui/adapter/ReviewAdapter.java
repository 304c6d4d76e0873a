/*
 * Binds ReviewInfo entries to rows with tag chips, body text, an optional rating and amount block,
 * reply and like counts, name, time and an image grid. getView inflates or reuses a row, and
 * bindViewData fills the plain text fields. It then calls setTag, which rebuilds the chip strip
 * until the chips' summed widths reach screenWidth. Finally setImg shows a nested
 * ReviewGridAdapter when the review has images.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ReviewInfo;
import com.veldedex.sumei.ui.view.MyGridView;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.ScreenUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ViewYuanjiaoBg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewAdapter extends BaseAdapter {
	private final static String TAG = "ReviewAdapter";
	private ArrayList<ReviewInfo> reviewList;
	private Context mContext;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private ImageLoad mImgLoad;
	/**
	 * Screen width less 20dp, computed once in the constructor; setTag uses it as the width budget
	 * for chips.
	 */
	int screenWidth;

	public ReviewAdapter(Activity activity, Context con, ImageLoad load) {
		mContext = con;
		mActivity = activity;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
		screenWidth = ScreenUtil.getWidth(mActivity)
				- DisplayUtil.dipToPixel(20);

	}

	public void setData(ArrayList<ReviewInfo> reviewList) {
		this.reviewList = reviewList;
	}

	@Override
	public int getCount() {
		return reviewList == null ? 0 : reviewList.size();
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
	public View getView(int position, View view, ViewGroup viewGroup) {

		final ViewHolder holder;
		// 判断是否缓存
		if (view == null) {
			view = mInflater.inflate(R.layout.shouye_list_item, null);
			holder = new ViewHolder();
			holder.biaoLayout = (LinearLayout) view
					.findViewById(R.id.shouye_list_item_biaoqian_linearlayout);
			holder.messageTextView = (TextView) view
					.findViewById(R.id.shouye_list_item_message_textView);
			holder.bar = (RatingBar) view
					.findViewById(R.id.shouye_list_item_ratingBar);
			holder.priceTextView = (TextView) view
					.findViewById(R.id.shouye_list_item_price_textView);
			holder.numTextView = (TextView) view
					.findViewById(R.id.shouye_list_item_num_textView);
			holder.gridView = (MyGridView) view
					.findViewById(R.id.shouye_list_item_gridView);
			holder.nameTextView = (TextView) view
					.findViewById(R.id.shouye_list_item_name_textView);
			holder.dayTextView = (TextView) view
					.findViewById(R.id.shouye_list_item_days_textView);
			holder.picLayout=(LinearLayout) view.findViewById(R.id.shouye_list_item_pic_layout);
			holder.starLayout=(RelativeLayout) view.findViewById(R.id.shouye_list_item_star_relativeLayout);
			holder.likeTextView=(TextView) view.findViewById(R.id.shouye_list_item_like_textView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bindViewData(position, holder);

		return view;
	}

	private void bindViewData(final int position, ViewHolder holder) {
		ReviewInfo reviewInfo = reviewList.get(position);
		holder.messageTextView.setText(reviewInfo.body);
		// Only type "1" shows the star and price block; any other type hides it, leaving its
		// earlier values unseen.
		if (reviewInfo.type.equals("1")) {
			holder.starLayout.setVisibility(View.VISIBLE);
			 // An unparsable score shows no stars.
			 try {
				// A score such as "4.5" becomes a 4.5 rating.
				float star = Float.parseFloat(reviewInfo.score);
				holder.bar.setRating(star);
			} catch (Exception e) {
				holder.bar.setRating(0);
			}
			// The amount is shown after the rmb string resource, with its decimal part cut off by
			// String2Int.
			holder.priceTextView.setText(mContext.getResources().getString(R.string.rmb)+String2Int(reviewInfo.amount));
		}else {
			holder.starLayout.setVisibility(View.GONE);
		}
		holder.numTextView.setText(reviewInfo.reply);
		holder.nameTextView.setText(reviewInfo.nikeName);
		holder.dayTextView.setText(reviewInfo.ctime);
		holder.likeTextView.setText(reviewInfo.likes);
		setTag(holder,reviewInfo);
		setImg(holder,reviewInfo);
	}
	/**
	 * Returns a string, not an int: it cuts at the first dot, so "12.80" gives "12". Input without
	 * a dot, or with a dot at index 0 such as ".5", is returned unchanged because i must be above
	 * 0.
	 */
	String String2Int(String amount){
		int i= amount.indexOf(".");
		if(i>0){
			return amount.substring(0,i);
		}
		return amount;
		
	}

	/**
	 * A private helper for the chip strip, unrelated to View.setTag.
	 */
	private void setTag(ViewHolder holder, ReviewInfo reviewInfo) {
		JSONArray array = reviewInfo.tags;
		// Clearing first stops a recycled row from keeping the previous review's chips.
		holder.biaoLayout.removeAllViews();
		// Running width of the chips so far, in pixels, compared against screenWidth.
		Float width=0F;
		if (array != null) {
			for (int j = 0; j < array.length(); j++) {
				try {
					// getJSONObject throws for an entry that is not an object. The catch sits
					// inside the loop, so only that entry is skipped.
					JSONObject object = array.getJSONObject(j);
					String title = object.optString("tag");
					String color = object.optString("bgcolor");
					// Entries with no usable tag text add no chip and no width.
					if (StringUtil.checkStr(title)) {
						TextView mTextView = new TextView(mContext);
						mTextView.setText(title);

						int tagLeftMargin = DisplayUtil.dipToPixel(5);

						int tagTopMargin = DisplayUtil.dipToPixel(2);

						mTextView.setPadding(tagLeftMargin, tagTopMargin,
								tagLeftMargin, tagTopMargin);

						// The background is drawn through ViewYuanjiaoBg from the entry's bgcolor
						// string and 8.
						new ViewYuanjiaoBg().setBg(mTextView, color, 8);
						
						
						mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
						mTextView.setSingleLine(true);

						TextPaint tp = mTextView.getPaint();
	                  
						// The 15dp per chip is its 5dp left and right padding plus the 5dp right
						// margin set below.
						width+=tp.measureText(title)+DisplayUtil.dipToPixel(15);
						// The width keeps growing even for a chip that does not fit, so once one
						// is skipped, every later chip is skipped too. For example, with a budget
						// of 700, running totals of 300, 650 and 760 show only the first two
						// chips.
						if (width< screenWidth) {
							holder.biaoLayout.addView(mTextView);	
							// This must follow addView, which gives the child LinearLayout params;
							// before that, getLayoutParams would be null.
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView
									.getLayoutParams();
							params.rightMargin = DisplayUtil.dipToPixel(5);
						}
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	private void setImg(ViewHolder holder,ReviewInfo reviewInfo){
		JSONArray array=reviewInfo.images;
		if (array==null||array.length()==0) {
			// With no images the grid is only hidden; its earlier adapter stays attached but
			// unseen.
			holder.picLayout.setVisibility(View.GONE);
		}else {
			holder.picLayout.setVisibility(View.VISIBLE);
			// A fresh grid adapter is built on every bind, so the grid always shows this review's
			// image array.
			ReviewGridAdapter mAdapter = new ReviewGridAdapter(mContext,mImgLoad);
			mAdapter.setData(array);
			holder.gridView.setAdapter(mAdapter);
			// The grid is made non-interactive: it gets a transparent selector and is not
			// clickable, not pressed and not enabled, so it only displays the images.
			holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			holder.gridView.setClickable(false);  
            holder.gridView.setPressed(false);  
            holder.gridView.setEnabled(false);
		}
		
	}

	private static final class ViewHolder {
		LinearLayout biaoLayout;//标签
		TextView messageTextView;//详情
		RatingBar bar;
		TextView priceTextView;//花费
		TextView numTextView;//评论数
		MyGridView gridView;
		TextView  nameTextView;
		TextView dayTextView;
		LinearLayout picLayout;
		RelativeLayout starLayout;
		TextView likeTextView;

	}

}
