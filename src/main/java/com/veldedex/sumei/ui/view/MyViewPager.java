/*
 * For each gesture, tracks where the finger went down and decides the direction once. After that
 * it lets the parent take the gesture or keeps it from the parent. The fields reset on every
 * ACTION_DOWN, and each event still goes on to ViewPager's own handling.
 */
package com.veldedex.sumei.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 放在列表头部的 ViewPager: 手指按下后不让外层列表拦截触摸，
 * 直到手势被认出是竖向滑动才交还给列表，所以横向翻页不会被列表抢走。
 */
public class MyViewPager extends ViewPager {
	/**
	 * Distance in pixels a finger must move before the gesture counts as a drag.
	 */
	private final int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * Set once the first move past the slop has fixed the direction. Later moves don't change the
	 * choice.
	 */
	private boolean mDecided;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		// The parent is blocked from the first touch, so a horizontal drag can't be taken before
		// its direction is known.
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDecided = false;
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// With a slop of 16, dx 5 and dy 20 counts as vertical and goes to the parent. dx 20
			// and dy 5 stays here for paging.
			if (!mDecided && (dx > mTouchSlop || dy > mTouchSlop)) {
				mDecided = true;
				// 竖向滑动交给外层列表
				if (dy > dx && parent != null)
					parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		// Lifts the block when the gesture ends, so the parent can intercept the next gesture
		// again.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
