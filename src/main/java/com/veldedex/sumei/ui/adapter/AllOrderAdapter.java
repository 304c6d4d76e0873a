/*
 * Shows a list of WaitingPayItem orders, one order_item row each, and lets the user start payment
 * for orders still waiting to be paid. The caller hands in the list through setData, and getCount
 * reports zero until then. getView inflates or reuses a row, caching its child views in a
 * ViewHolder, before bindViewData fills it. bindViewData stores each row's order as the pay
 * button's tag and makes this adapter the button's listener, so onClick reads the order back from
 * the clicked view rather than from a position.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.model.WaitingPayItem;
import com.veldedex.sumei.ui.activity.PaySelectTypeActivity;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.DateUtil;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import java.util.ArrayList;

public class AllOrderAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "AllOrderAdapter";

	/**
	 * Set by setData and read on every bind; it is null until setData is called, and getCount
	 * handles that by reporting no rows.
	 */
	private ArrayList<WaitingPayItem> waitingPayList;

	/**
	 * Kept as an Activity because onClick uses it to show toasts, check the network and start the
	 * payment screen.
	 */
	private Activity context;

	private ImageLoad mImgLoad;

	private LayoutInflater mInflater;

	public AllOrderAdapter(Activity con, ImageLoad imgLoad) {
		context = con;
		mInflater = LayoutInflater.from(con);
		mImgLoad = imgLoad;
	}

	/**
	 * Only stores the reference and does not call notifyDataSetChanged, so the list shows the new
	 * data only once it is refreshed.
	 */
	public void setData(ArrayList<WaitingPayItem> waitingPayList) {
		this.waitingPayList = waitingPayList;
	}

	@Override
	public int getCount() {
		if (waitingPayList == null) {
			return 0;
		}
		return waitingPayList.size();
	}

	/**
	 * Returns the position itself, boxed, not the order at that position.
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
		ViewHolder vh = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its children are cached in a holder stored as the view's tag; recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_item, null);
			vh.img = (CircleImageView) convertView.findViewById(R.id.img);
			vh.doctorTextView = (TextView) convertView.findViewById(R.id.order_item_doctor_textView);
			vh.gradeTextView = (TextView) convertView.findViewById(R.id.order_item_grade_textView);
			vh.timeTextView = (TextView) convertView.findViewById(R.id.order_item_addtime);
			vh.paybutton = (TextView) convertView.findViewById(R.id.payButton);
			vh.orderStauts = (TextView) convertView.findViewById(R.id.order_status_textView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		bindViewData(position, vh);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView img;

		TextView doctorTextView;

		TextView gradeTextView;

		TextView timeTextView;

		TextView paybutton;

		TextView orderStauts;
	}

	/**
	 * Fills one row from the order at position; a null entry returns early and leaves the recycled
	 * row as it was.
	 */
	private void bindViewData(int position, ViewHolder vh) {
		WaitingPayItem waitPayItem = waitingPayList.get(position);
		if (waitPayItem == null) {
			return;
		}
		mImgLoad.loadImg(vh.img, waitPayItem.avatar, 0);
		// The tag carries the order to onClick, and it is set again on every bind so a reused
		// button always points at the order now shown.
		vh.paybutton.setTag(waitPayItem);
		vh.paybutton.setOnClickListener(this);
		if (StringUtil.checkStr(waitPayItem.doctor)) {
			vh.doctorTextView.setText(waitPayItem.doctor);
		} else {
			vh.doctorTextView.setText("");
		}

		if (StringUtil.checkStr(waitPayItem.grade_str)) {
			vh.gradeTextView.setText(waitPayItem.grade_str);
		} else {
			vh.gradeTextView.setText("");
		}

		// order_time is treated as seconds and multiplied by 1000L to give milliseconds before
		// formatting, so 90 becomes 90000; the L keeps the product in long arithmetic so large
		// values don't overflow int.
		vh.timeTextView.setText(waitPayItem.order_status_alt + "："+ DateUtil.getHHMMDate(waitPayItem.order_time * 1000L));

		if (StringUtil.checkStr(waitPayItem.order_status_txt)) {
			vh.orderStauts.setText("订单状态：" + waitPayItem.order_status_txt);
		}

		// Only orders in ORDER_STATUS_WAITPAY show the pay button; for any other status the button
		// is set to GONE, so it takes no space in the row.
		if (waitPayItem.order_status.equals(ActionString.ORDER_STATUS_WAITPAY)) {
			vh.paybutton.setVisibility(View.VISIBLE);
			vh.paybutton.setText("付款");
		} else {
			vh.paybutton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// The order comes from the tag set in bindViewData, so the click acts on whichever order
		// the row shows when it is tapped.
		WaitingPayItem item = (WaitingPayItem) v.getTag();
		switch (v.getId()) {
		//付款
		case R.id.payButton:
			// The status is checked again before paying; without a connection a toast is shown and
			// nothing is started.
			if (item.order_status.equals(ActionString.ORDER_STATUS_WAITPAY)) {
			if (!NetworkUtil.isConnected(context)) {
				ToastUtil.showToast(context, R.string.network_exception, true);
				return;
			}

			if (item != null) {
				// The order id goes to PaySelectTypeActivity under the extra key
				// "doctro_order_id", and the receiving screen must read it with that exact
				// spelling.
				Intent intent=new Intent(context, PaySelectTypeActivity.class);
				intent.putExtra("doctro_order_id",item.order_id);
				context.startActivity(intent);
			}
			}
			break;
		}

	}

}
