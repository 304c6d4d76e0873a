/*
 * Fills a list of doctors, one doctor_item row each, from an ArrayList of DoctorInfo given through
 * setData. getView inflates a row once and keeps its children in a ViewHolder tag so that recycled
 * rows skip the lookups. bindViewData then writes the avatar, name, grade, comment count, score,
 * order counts and star rating. getCount reports zero while no list is set.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.DoctorInfo;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.ArrayList;

public class DoctorAdapter extends BaseAdapter {

	private static final String TAG = "DoctorAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	private ImageLoad mImgLoad;

	private ArrayList<DoctorInfo> doctorList;

	public DoctorAdapter(Context con, ImageLoad load) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	/**
	 * Stores the reference without notifying the list, so a refresh has to be triggered
	 * separately.
	 */
	public void setData(ArrayList<DoctorInfo> doctorList) {
		this.doctorList = doctorList;
	}

	@Override
	public int getCount() {
		if (doctorList == null) {
			return 0;
		}
		return doctorList.size();
	}

	/**
	 * Returns the position itself rather than the DoctorInfo at that position.
	 */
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
		// Inflation and the eight findViewById lookups happen only for new rows; recycled rows
		// reuse the holder taken from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_item, null);
			vh = new ViewHolder();
			vh.imageView = (CircleImageView) convertView
					.findViewById(R.id.doctor_item_imageView);
			vh.starBar = (RatingBar) convertView
					.findViewById(R.id.doctor_item_ratingBar);
			vh.nameTextView = (TextView) convertView
					.findViewById(R.id.doctor_item_name_textView);
			vh.gradeTextView = (TextView) convertView
					.findViewById(R.id.doctor_item_grade_textView);
			vh.commenTextView = (TextView) convertView
					.findViewById(R.id.doctor_item_comment_textView);
			vh.starTextView = (TextView) convertView
					.findViewById(R.id.doctor_item_star_textView);
			vh.priceTextView = (TextView) convertView
					.findViewById(R.id.doctor_item_price_textView);
			vh.otherTextView = (TextView) convertView
					.findViewById(R.id.doctor_item_other_price_textView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position, vh);
		return convertView;
	}

	/**
	 * Entries must be non-null, because their fields are read here without a check.
	 */
	private void bindViewData(int position, ViewHolder vh) {
		DoctorInfo item = doctorList.get(position);
		mImgLoad.loadImg(vh.imageView, item.avatar, 0);
		vh.nameTextView.setText(item.doctor);
		vh.gradeTextView.setText(item.grade_str);
		vh.commenTextView.setText("点评" + item.comment + ":");
		// score is a string, so it is shown as text here and parsed separately for the rating bar
		// below.
		vh.starTextView.setText(item.score + "分");
		vh.priceTextView.setText("微整形成单：" + item.wei_orders);
		vh.otherTextView.setText("其它成单：" + item.other_orders);
		// Parsing "4.5" gives a rating of 4.5; a null or unparsable score throws, the exception is
		// swallowed, and the bar keeps the rating it already had.
		try {
			float start = Float.parseFloat(item.score);
			vh.starBar.setRating(start);
		} catch (Exception e) {
		}
	}

	private static final class ViewHolder {
		CircleImageView imageView;

		TextView nameTextView;

		RatingBar starBar;

		TextView gradeTextView;

		TextView commenTextView;

		TextView starTextView;

		TextView priceTextView;

		TextView otherTextView;
	}

}
