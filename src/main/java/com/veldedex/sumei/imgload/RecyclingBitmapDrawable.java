/*
 * Counts cache holds and displays under the drawable's lock and, after each change, recycles the
 * bitmap once both counts are at or below zero, provided it has been shown at least once.
 */
package com.veldedex.sumei.imgload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录被内存缓存和被 RecyclingImageView 显示的次数的 BitmapDrawable。
 * 显示过之后，既不在缓存里也没有被显示时，回收 bitmap。
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
	private int mCacheRefCount = 0;
	private int mDisplayRefCount = 0;
	private boolean mHasBeenDisplayed;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * 被显示(true)或不再显示(false)时调用
	 */
	public void setIsDisplayed(boolean isDisplayed) {
		synchronized (this) {
			if (isDisplayed) {
				mDisplayRefCount++;
				mHasBeenDisplayed = true;
			} else {
				// The counts have no floor; checkState treats any value at or below zero as
				// released.
				mDisplayRefCount--;
			}
		}
		checkState();
	}

	/**
	 * 加入(true)或移出(false)缓存时调用
	 */
	public void setIsCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				mCacheRefCount++;
			} else {
				mCacheRefCount--;
			}
		}
		checkState();
	}

	private synchronized void checkState() {
		// 还没显示过的不回收: 刚解码出来、等着显示时就被挤出缓存的情况
		Bitmap bitmap = getBitmap();
		// Example: cached once and shown once; after it leaves the cache and the view both counts
		// are 0 and the bitmap is recycled, whereas a bitmap that was never shown is kept.
		if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && bitmap != null
				&& !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
