/*
 * Turns a JSON array of reply objects into list rows, each a single coloured text line. setData
 * must supply the array and an id before rows are asked for; until then getCount reports zero. For
 * each row, bindViewData compares the reply's father_id with that id. On a match it builds
 * "name:message"; otherwise it builds "from, joining word, to, message". The names are coloured
 * with spans.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.ImageLoad;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorReplyAdapter extends BaseAdapter {
	private final static String TAG = "FloorReplyAdapter";
	/**
	 * Held by reference as given to setData; row positions index straight into it.
	 */
	private JSONArray dataArray;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoad mImgLoad;
	/**
	 * Compared with each reply's father_id to choose which of the two text layouts a row gets.
	 */
	private String c_id;

	public FloorReplyAdapter(Context con, ImageLoad load) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	public void setData(JSONArray data, String c_id) {
		this.dataArray = data;
		this.c_id = c_id;
	}

	@Override
	public int getCount() {
		return dataArray == null ? 0 : dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON object at that position.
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
			view = mInflater.inflate(R.layout.floor_reply_item, null);
			holder = new ViewHolder();
			holder.txtTextView = (TextView) view
					.findViewById(R.id.floor_reply_txt_textView);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder in its tag, so no view lookups are
			// repeated.
			holder = (ViewHolder) view.getTag();
		}

		bindViewData(position, holder);

		return view;
	}

	private void bindViewData(final int position, ViewHolder holder) {
		JSONObject object = dataArray.optJSONObject(position);
		
		JSONObject from_user = object.optJSONObject("from_user");
		JSONObject to_user = object.optJSONObject("to_user");
		
		String father_id = object.optString("father_id");
		String message = object.optString("message");
		
		String from_nike_name = from_user.optString("nike_name");
		// When a reply has no to_user, the name is empty, so the second coloured span below has
		// zero length.
		String to_nike_name = to_user == null ? "" : to_user.optString("nike_name");
		
		// With from "Ann" and to "Bo", the text is Ann, the two-character joining word, Bo, then
		// the message. The first span covers 0 to 3 and the second covers 5 to 7, because the +2
		// steps over the joining word.
		if (!c_id.equals(father_id)) {
			SpannableStringBuilder style = new SpannableStringBuilder(from_nike_name + "回复" + to_nike_name + message) ;
			
			ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.price_txt_color));
			
			style.setSpan(redSpan, 0, from_nike_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// A second span object is needed, because calling setSpan again with the same object
			// would move its range instead of adding one.
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.price_txt_color));
			
			style.setSpan(blueSpan, from_nike_name.length() + 2, from_nike_name.length() + 2 + to_nike_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			holder.txtTextView.setText(style);
		} else  {
			SpannableStringBuilder style = new SpannableStringBuilder(from_nike_name + ":" + message) ;
			ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.price_txt_color));
			
			// The span includes the colon: for "Ann" it covers 0 to 4.
			style.setSpan(redSpan, 0, from_nike_name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			holder.txtTextView.setText(style);
		}

	}

	private static final class ViewHolder {

		TextView txtTextView;

	}

}
