/*
 * A prompt row built in code from an image, a status label and a last-updated label stacked
 * vertically. Its measured height is not its content height but a visible height set by the pull,
 * or the full content height while refreshing. onMeasure measures the children with unlimited
 * height to learn the full height, never below 60dp, and then reports one of the two heights.
 * Content is gravity-bottom for the top row and gravity-top for the bottom row, so the part
 * nearest the list shows first. pull, releaseToRefresh, refreshing and reset switch the label;
 * reset also collapses the row to zero.
 */
package com.calnelor.android.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.ILoadingLayout;

/**
 * 刷新提示行: 图标、状态文字和最后更新时间。显示高度随手指拉动变化，内容贴着列表一侧。
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private static final int MIN_HEIGHT_DP = 60;

	private final ImageView mImage;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private final int mMinHeight;
	private int mFullHeight;
	private int mVisibleHeight;
	private boolean mRefreshing;

	/**
	 * @param fromStart true 为顶部(下拉)，false 为底部(上拉)
	 */
	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		setOrientation(VERTICAL);
		setGravity((fromStart ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL);
		// Converts 60dp to pixels, truncated by the int cast; for example, density 3.0 gives
		// 180px.
		mMinHeight = (int) (MIN_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		// Holds the minimum until the first measure finds the real content height.
		mFullHeight = mMinHeight;
		mImage = new ImageView(context);
		// The image and the sub label stay hidden until a drawable or non-empty last-updated text
		// is set.
		mImage.setVisibility(View.GONE);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		mSubLabel = new TextView(context);
		mSubLabel.setGravity(Gravity.CENTER);
		mSubLabel.setVisibility(View.GONE);
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mSubLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mPullLabel = fromStart ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = fromStart ? "松开刷新" : "松开加载更多";
		mRefreshingLabel = fromStart ? "正在刷新..." : "正在加载...";
		// Puts the pull label in place and sets the visible height to zero, so the row starts
		// collapsed.
		reset();
	}

	/** 内容全部露出所需的高度，也是触发刷新的拉动距离 */
	public int getFullHeight() {
		return mFullHeight;
	}

	public int getVisibleHeight() {
		return mVisibleHeight;
	}

	public void setVisibleHeight(int height) {
		// Negative heights are clamped to 0.
		height = Math.max(0, height);
		// requestLayout is skipped when the height has not changed.
		if (height != mVisibleHeight) {
			mVisibleHeight = height;
			requestLayout();
		}
	}

	public void pull() {
		mLabel.setText(mPullLabel);
	}

	public void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	/** 刷新中: 整行露出(文字变多时跟着变高) */
	public void refreshing() {
		mLabel.setText(mRefreshingLabel);
		// While refreshing, onMeasure uses the full height and ignores the visible height.
		mRefreshing = true;
		requestLayout();
	}

	public void reset() {
		mLabel.setText(mPullLabel);
		mRefreshing = false;
		// Sets the field directly rather than through setVisibleHeight and relies on the
		// requestLayout below.
		mVisibleHeight = 0;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED height lets the children take their natural height, which becomes the
		// full height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Recomputed on every measure, so a longer label or an added image raises the trigger
		// distance.
		mFullHeight = Math.max(mMinHeight, getMeasuredHeight());
		// For example, with content 210px and a minimum of 180px the full height is 210; dragged
		// to 50, the row measures 50, and while refreshing it measures 210.
		setMeasuredDimension(getMeasuredWidth(), mRefreshing ? mFullHeight : mVisibleHeight);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The label setters only store text; it shows on the next pull, releaseToRefresh,
		// refreshing or reset call.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		// Null or empty text hides the sub label, so it takes no height.
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		// A null drawable hides the image.
		mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}
}
