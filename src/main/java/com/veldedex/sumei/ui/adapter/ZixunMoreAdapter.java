/*
 * Lists ZixunProjectMoreInfo rows that are either section titles or selectable entries, using one
 * row layout that holds both a title part and a message part. getView reuses convertView and its
 * ViewHolder when given one. bindViewData then shows exactly one part per row and sets the check
 * icon from the entry's select flag.
 */
package com.veldedex.sumei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ZixunProjectMoreInfo;
import com.veldedex.sumei.utils.ImageLoad;

import java.util.ArrayList;

public class ZixunMoreAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "ZixunMoreAdapter";
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private ImageLoad mImgLoad;

	private ArrayList<ZixunProjectMoreInfo> projectList;
	
	public ZixunMoreAdapter(Context con, ImageLoad load){
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		mImgLoad = load;
	}

	public void setData(ArrayList<ZixunProjectMoreInfo> projectList){
		this.projectList = projectList;
	}

	@Override
	public int getCount() {
		// Zero while projectList is null, which keeps bindViewData from indexing a missing list.
		return projectList == null ? 0 : projectList.size();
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
		// Views are inflated and looked up once per row view, and recycled rows carry their
		// ViewHolder as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zixun_more_item, null);
			vh = new ViewHolder();
			vh.titleLayout = (LinearLayout) convertView.findViewById(R.id.zixun_more_item_title_linearLayout);
			vh.titleTextView = (TextView) convertView.findViewById(R.id.zixun_more_item_title_textView);
			vh.messageLayout = (RelativeLayout) convertView.findViewById(R.id.zixun_more_item_message_relativeLayout);
			vh.messageTextView = (TextView) convertView.findViewById(R.id.zixun_more_item_message_textView);
			vh.checkImageView = (ImageView) convertView.findViewById(R.id.zixun_more_item_check_imageView);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindViewData(position,vh);
		return convertView;
	}
	private void bindViewData(int position, ViewHolder vh){
		ZixunProjectMoreInfo item = projectList.get(position);
		// Because rows are recycled, each branch must set the visibility of both parts; otherwise
		// a row last used as a title would keep its title showing under an entry.
		if (item.isTitle) {
			vh.titleLayout.setVisibility(View.VISIBLE);
			vh.messageLayout.setVisibility(View.GONE);
			vh.titleTextView.setText(item.part_name);
		}else {
			vh.titleLayout.setVisibility(View.GONE);
			vh.messageLayout.setVisibility(View.VISIBLE);
			vh.messageTextView.setText(item.info.item_name);
			// The icon is set in both cases for the same reason, so a recycled row never keeps the
			// previous entry's check state; title rows need item.part_name, and entries need a
			// non-null item.info.
			if (item.info.select) {
				vh.checkImageView.setImageResource(R.drawable.default_address_ico);
			}else {
				vh.checkImageView.setImageResource(R.drawable.undefault_address_ico);
			}
		}
		
	}
	private final static class ViewHolder {
		LinearLayout titleLayout;
		TextView titleTextView;
		RelativeLayout messageLayout;
		TextView messageTextView;
		ImageView checkImageView;
	}
}
