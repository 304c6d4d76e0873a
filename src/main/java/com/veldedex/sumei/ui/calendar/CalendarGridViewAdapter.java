/*
 * Draws a month grid of DateEntity cells and colours each day by its schedule type and by the
 * current selection. setDateJson supplies schedule JSON, setDateList then tags each date with a
 * type from it, and getView paints each cell. setDateJson must come first, since setDateList reads
 * the JSON only at the moment it runs.
 */
package com.veldedex.sumei.ui.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private Resources mRes;
	private List<DateEntity> mDataList;
	private int temp;
	private JSONObject scheduleObject;
	
	/**
	 * Compared by year, month and day, so any entity with the same date marks the cell as
	 * selected.
	 */
	DateEntity select_item;

	public CalendarGridViewAdapter(Context context, Resources res) {

		mContext = context;
		mRes = res;
	}

	public void setDateList(List<DateEntity> dataList) {
		mDataList = dataList;
		// The schedule JSON maps a year string to an object that maps a month string to an array
		// of {day, left} entries; for month 5 the key is "5", since month + "" adds no padding.
		if (scheduleObject != null) {
			for (int i = 0; i < dataList.size(); i++) {
				DateEntity item = dataList.get(i);
				int year = item.year;
				int month = item.month;
				int day = item.day;
				JSONObject yearObject = scheduleObject.optJSONObject(year+"");
				if (yearObject != null) {
					JSONArray monthArray = yearObject.optJSONArray(month+"");
					if (monthArray != null) {
						for (int j = 0; j < monthArray.length(); j++) {
							JSONObject dayObject = monthArray.optJSONObject(j);
							// A matching day with left 3 becomes TYPE_KEYUE, and one with left 0
							// or less becomes TYPE_YUEMAN; dates with no matching entry keep their
							// current type, and if two entries share a day the later one wins.
							if (dayObject.optInt("day") == day) {
								int day_left = dayObject.optInt("left");
								if (day_left > 0) {
									item.type = DateEntity.TYPE_KEYUE;
								}else {
									item.type = DateEntity.TYPE_YUEMAN;
								}
							}
						}
					}
				}
			} 
		}
	}
	public void setDateJson(JSONObject scheduleJson) {
		scheduleObject = scheduleJson;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	public void setSelect_item(DateEntity select_item) {
		this.select_item = select_item;
	}

	public DateEntity getSelect_item() {
		return select_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.calendar_item_tv_day);
		if (mDataList != null) {
			DateEntity item = mDataList.get(position);

			textView.setText(item.day + "");
			if (TextUtils.equals("周六", mDataList.get(position).weekDay) || TextUtils.equals("周日", mDataList.get(position).weekDay)) {

			}

			// 本月中的今天，字体为黑色
			if (item.isNowDate && item.isSelfMonthDate)
				textView.setTextColor(mRes.getColor(R.color.black));
			boolean isEnable = item.isSelfMonthDate;
			
			if (item.type == DateEntity.TYPE_KEYUE) {
				
				GradientDrawable d = new GradientDrawable();
				d.setColor(mContext.getResources().getColor(R.color.rili_green));
				// A 200 px radius rounds the background into a circle or pill for cells up to 400
				// px on a side.
				d.setCornerRadius(200);
				textView.setBackgroundDrawable(d);
				
				textView.setTextColor(mContext.getResources().getColor(R.color.white));
				
			} else if (item.type == DateEntity.TYPE_YUEMAN) {
				
				GradientDrawable d = new GradientDrawable();
				d.setColor(mContext.getResources().getColor(R.color.rili_huang));
				d.setCornerRadius(200);
				textView.setBackgroundDrawable(d);
				
				textView.setTextColor(mContext.getResources().getColor(R.color.white));
				
			} else if (item.type == DateEntity.TYPE_BUKEYUE) {
				textView.setTextColor(mContext.getResources().getColor(R.color.detail_title_color));
			}
			
			// The selection check runs after the type styling so that its background and white
			// text override the type colours.
			if (select_item != null) {
				if (item.year == select_item.year&&item.month == select_item.month&&item.day == select_item.day) {
					
					GradientDrawable d = new GradientDrawable();
					d.setColor(mContext.getResources().getColor(R.color.jiang_zise));
					d.setCornerRadius(200);
					textView.setBackgroundDrawable(d);
					
					textView.setTextColor(mContext.getResources().getColor(R.color.white));
					
				}
			}

			// getItem returns null, so the entity is kept as the cell's tag and can be read back
			// from the cell view.
			layout.setTag(item);
		}
		return layout;
	}
}
