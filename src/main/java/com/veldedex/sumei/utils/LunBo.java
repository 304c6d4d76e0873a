/*
 * Turns a ViewPager into an auto-advancing carousel with one indicator dot per page view. The
 * constructor wires the page and touch listeners, inflates the dots, and then starts a Timer. The
 * timer's background loop bumps currentPosition and posts to a main-thread Handler that moves the
 * pager. Every page selection, from the timer or from a swipe, writes currentPosition back and
 * recolors the dots using the position modulo the view count. Touches pause the advancing through
 * isContinue until the gesture ends.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldedex.sumei.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LunBo {

	private ViewPager mViewPager;
	private LinearLayout img_point_viewgroup;
	private ArrayList<View> mViewList;
	private LayoutInflater mInflater;
	private Activity mActivity;

	/**
	 * Starting value for currentPosition; the first tick selects 50001, which with three views
	 * maps to dot 50001 % 3 = 0.
	 */
	private static final int initPositon = 50000;
	private static boolean isSleep = true;
	/**
	 * Cleared by the touch listener while a finger is down or moving; the timer loop skips
	 * advancing while it is false.
	 */
	private boolean isContinue = true;

	private volatile int currentPosition = initPositon;
	private Handler mHandler;
	private Timer timer;

	private int currentIndex;

	public LunBo(Activity ac, ArrayList<View> viewList, ViewPager viewPager,
			LinearLayout img_pointLayout) {

		this.mActivity = ac;
		this.mViewPager = viewPager;
		this.mViewList = viewList;
		this.img_point_viewgroup = img_pointLayout;

		mInflater = LayoutInflater.from(mActivity);

		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		mViewPager.setOnTouchListener(new MyTouchListener());

		addImgScrollPoint();

		lunboThread();
	}

	private void lunboThread() {
		// Created without a Looper argument, so it binds to the thread running the constructor;
		// that must be the UI thread, since handleMessage calls setCurrentItem.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mViewPager.setCurrentItem(currentPosition);
			}
		};

		 timer = new Timer();
		// The first step comes 4000 ms after construction, then one every 3000 ms while isContinue
		// is true. The timer ends once the activity is finishing or being recreated.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				while (!mActivity.isFinishing() && !mActivity.isChangingConfigurations()) {

					if (isContinue) {
							// Incremented on the timer thread; the message carries no data, so
							// handleMessage reads the shared volatile field.
							currentPosition++;

						mHandler.sendEmptyMessage(0);
					}
					// Sleeps even while paused, so a released touch resumes advancing within at
					// most 3000 ms.
					sleep(3000);
				}
				timer.cancel();
			}

		}, 1000*4);
	}

	private void addImgScrollPoint() {

		for (int i = 0; i < mViewList.size(); i++) {

			View view = mInflater.inflate(R.layout.img_scroll_point_item, null);

			ImageView pointimageview = (ImageView) view.findViewById(R.id.pointimageview);

			// The Integer tag lets movePoint find each dot again with findViewWithTag(i).
			view.setTag(i);

			if (i == 0) {
				pointimageview.setImageDrawable(mActivity.getResources()
						.getDrawable(R.drawable.circle_shape));
			} else {
				pointimageview.setImageDrawable(mActivity.getResources()
						.getDrawable(R.drawable.light_gray_circle_shape));
			}
			img_point_viewgroup.addView(view);
		}

	}
	
	/**
	 * Highlights the dot at index and grays all the others; an index outside 0..count-1 leaves
	 * every dot gray.
	 */
	public void movePoint(int index) {

		for(int i=0;i<img_point_viewgroup.getChildCount();i++) {
			View view = img_point_viewgroup.findViewWithTag(i);

			ImageView pointimageview = (ImageView)view.findViewById(R.id.pointimageview);

			if (i == index) {
				pointimageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.circle_shape));
			} else {
				pointimageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.light_gray_circle_shape));
			}
		}
	}

	class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Records the selected position so the next timer tick advances from where a swipe
			// left the pager.
			movePoint(position % mViewList.size());
			currentPosition = position;
		}

	}

	class MyTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;

			default:
				isContinue = true;
				isSleep = true;
			}
			// Returning false leaves the event to ViewPager, so swiping still works while
			// auto-advance is paused.
			return false;
		}

	}

	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
