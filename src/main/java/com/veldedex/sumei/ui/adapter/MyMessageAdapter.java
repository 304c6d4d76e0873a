/*
 * Shows a list of MyMessageInfo entries as rows with an avatar, name, time, message and a user
 * label, all read from each entry's JSON object. setData supplies the list. getView inflates a row
 * or reuses one, then bindViewData clears every text part and the avatar before refilling them
 * from the JSON. The message colour follows is_new, and the label's visibility follows type.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.MyMessageInfo;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.ScreenUtil;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyMessageAdapter extends BaseAdapter {
	private final static String TAG = "MyMessageAdapter";
	private ArrayList<MyMessageInfo> messageList;
	private Context mContext;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private ImageLoad mImgLoad;
	/**
	 * Set once in the constructor to the activity's screen width less 20dp.
	 */
	int screenWidth;

	public MyMessageAdapter(Activity activity, Context con, ImageLoad load) {
		mContext = con;
		mActivity = activity;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
		screenWidth = ScreenUtil.getWidth(mActivity)
				- DisplayUtil.dipToPixel(20);
	}

	public void setData(ArrayList<MyMessageInfo> messageList) {
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList == null ? 0 : messageList.size();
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
			view = mInflater.inflate(R.layout.my_message_item, null);
			holder = new ViewHolder();
			holder.imageView = (CircleImageView) view
					.findViewById(R.id.my_message_imageView);
			holder.nameTextView = (TextView) view
					.findViewById(R.id.my_message_item_name_textView);
			holder.userTextView = (TextView) view
					.findViewById(R.id.my_message_item_user_textView);
			holder.messageTextView = (TextView) view
					.findViewById(R.id.my_message_item_message_textView);
			holder.timeTextView = (TextView) view
					.findViewById(R.id.my_message_item_time_textView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bindViewData(position, holder);

		return view;
	}

	private void bindViewData(final int position, ViewHolder holder) {
		MyMessageInfo info = messageList.get(position);
		// Every field shown in the row is read from this JSON object rather than from fields of
		// the info itself.
		JSONObject object = info.object;
		// A recycled row is cleared first (its avatar also drops an earlier entry's load still under
		// way), so a part this entry lacks shows nothing of an earlier one.
		holder.timeTextView.setText("");
		holder.imageView.setImageResource(R.drawable.user_icon);
		holder.imageView.setTag(null);
		holder.nameTextView.setText("");
		holder.messageTextView.setText("");

		String time = object.optString("replytime");
		// Each part is set only when StringUtil.checkStr accepts its string; otherwise the cleared
		// value above stays.
		if (StringUtil.checkStr(time)) {
			holder.timeTextView.setText(time);
		}

		JSONObject userObject = object.optJSONObject("user");
		if (userObject != null) {
			String avatar = userObject.optString("avatar");
			if (StringUtil.checkStr(avatar)) {
				// The loader is handed the row's avatar view, so its result lands on the same view
				// that was cleared above.
				mImgLoad.loadImg(holder.imageView, avatar, R.drawable.default_grid);
			}

			String name = userObject.optString("nike_name");
			if (StringUtil.checkStr(name)) {
				holder.nameTextView.setText(name);
			}
		}

		String message = object.optString("message");
		if (StringUtil.checkStr(message)) {
			holder.messageTextView.setText(message);
		}

		// optInt yields 0 when is_new is absent, so such entries take detail_desc_color; any other
		// value takes price_txt_color. Both branches set a colour, so a recycled row never keeps
		// the previous entry's colour.
		int look = object.optInt("is_new");
		if (look == 0) {
			holder.messageTextView.setTextColor(mContext.getResources().getColor(R.color.detail_desc_color));
		} else {
			holder.messageTextView.setTextColor(mContext.getResources().getColor(R.color.price_txt_color));
		}

		String type = object.optString("type");
		// Only the values "replay" and "like" change the label; any other type leaves its
		// visibility as the row last had it.
		if (type.equals("replay")) {
			holder.userTextView.setVisibility(View.VISIBLE);
		} else if (type.equals("like")) {
			holder.userTextView.setVisibility(View.GONE);
		}

	}

	private static final class ViewHolder {

		CircleImageView imageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView userTextView;
		TextView messageTextView;
	}

}
