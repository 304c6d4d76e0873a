/*
 * Reports each drawable change to RecyclingBitmapDrawable: the new drawable counts as shown and
 * the previous one as no longer shown. Other drawable types pass through untouched.
 */
package com.veldedex.sumei.imgload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 换图或离开窗口时告诉 RecyclingBitmapDrawable 它是否还在显示。
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 放掉图片，让它的 bitmap 可以被回收
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable previous = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is counted before the old one is released, so setting the same drawable
		// again never drops its count to zero in between.
		notifyDrawable(drawable, true);
		notifyDrawable(previous, false);
	}

	private static void notifyDrawable(Drawable drawable, boolean isDisplayed) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		}
	}
}
