/*
 * Shows a full-screen bottom popup with two routes for a user who is not logged in: an order
 * lookup page, or the login flow. Every tap dismisses the popup first; only the two route buttons
 * go further.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.veldedex.sumei.R;
import com.veldedex.sumei.ui.activity.OrderQueryActivity;

/**
 * Shown to a logged-out user who opens a gated entry: log in, or look the orders up by phone
 * (OrderQueryActivity).
 */
public class ChooseOrderQueryPopuUtil {
	public static void showPopupWindow(final Activity activity, View rootview) {
		View view = LayoutInflater.from(activity).inflate(R.layout.choose_order_query, null);
		// Fills the screen and takes focus; the background lets outside touches and the back key
		// close it.
		final PopupWindow poup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		poup.setBackgroundDrawable(new BitmapDrawable());
		poup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				poup.dismiss();
				if (v.getId() == R.id.order_query_phone) {
					// isFinish is false, so the current activity stays on the back stack.
					IntentUtil.activityForward(activity, OrderQueryActivity.class, null, false);
				} else if (v.getId() == R.id.order_query_login) {
					// The user is logged out here, so getUserType opens the login or register
					// page. Its boolean result is not needed.
					new UserLogin(activity).getUserType();
				}
			}
		};
		// Tapping the backdrop matches neither id, so it only dismisses.
		view.setOnClickListener(click);
		view.findViewById(R.id.order_query_phone).setOnClickListener(click);
		view.findViewById(R.id.order_query_login).setOnClickListener(click);
		view.findViewById(R.id.cancle_query).setOnClickListener(click);
	}
}
