/*
 * Setters a loading view implements to change the text shown for the pull, release and refreshing
 * states, plus the last-updated text, typeface and drawable.
 */
package com.calnelor.android.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/*
 * 刷新视图
 */

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

}
