/*
 * Shows a full-screen popup anchored at the bottom of the screen that offers to delete the picture
 * at a given position. Tapping the delete button dismisses the popup and then passes the position
 * to the OnDelPicClick callback. Tapping the backdrop or the cancel view only dismisses it. Each
 * call to showPopupWindow inflates and shows a new window and then wires its listeners, so nothing
 * is kept between calls.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.veldedex.sumei.Interface.OnDelPicClick;
import com.veldedex.sumei.R;

public class DelCameraPopuUtil {
	private static final String TAG = "DelCameraPopuUtil";
	public static void showPopupWindow(OnDelPicClick click,Activity activity,View rootview,int position) {
		final PopupWindow poup = initPopuptWindow(activity);
		// These size calls replace the WRAP_CONTENT size from the constructor, so the content view
		// fills the screen and a tap on it acts as a tap outside the dialog.
		poup.setWidth(LayoutParams.MATCH_PARENT);
		poup.setHeight(LayoutParams.MATCH_PARENT);
		poup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		setClickListener(click,activity,poup,position);
		View.OnClickListener diss = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (poup != null && poup.isShowing()) {
					poup.dismiss();
				}
			}
		};
		// A click on the full-screen root dismisses the popup, while child views with their own
		// listeners, such as the delete button, handle their own clicks instead.
		poup.getContentView().setOnClickListener(diss);
		
		View viewcancle = poup.getContentView().findViewById(R.id.cancle_query);
		viewcancle.setOnClickListener(diss);
} 
	private static PopupWindow initPopuptWindow(Activity activity) {
		View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.del_camera_pic_way, null);
		PopupWindow popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the focusable window can also be closed by outside
		// touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	private static void setClickListener(OnDelPicClick click,Activity activity,PopupWindow poup,int position) {
		poup.getContentView().findViewById(R.id.del_camera_pic).setOnClickListener(new ClickListener(click,activity,poup,position));
	}
	/**
	 * Keeps the callback, window and position that the delete click needs after showPopupWindow
	 * has returned.
	 */
	private static class ClickListener implements OnClickListener{
		PopupWindow mPopupWindow;
		Activity mActivity;
		OnDelPicClick mClick;
		int position;
		ClickListener(OnDelPicClick click,Activity activity,PopupWindow poup,int position){
			mPopupWindow = poup;
			mActivity = activity;
			mClick = click;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dismissal happens before the id check, so any click routed here closes the popup.
			dissPoup(mPopupWindow);
			// This listener is attached only to del_camera_pic, so that case is the only one
			// reached here.
			switch(v.getId()){
				case R.id.del_camera_pic:
					mClick.onDelectPic(position);
					break;
			}
		}
	}
	
	private static void dissPoup(PopupWindow poup) {
		if (poup != null && poup.isShowing()) {
			poup.dismiss();
		}
	}
}
