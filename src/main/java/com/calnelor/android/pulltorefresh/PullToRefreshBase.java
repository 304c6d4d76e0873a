/*
 * Frame that wraps a view made by a subclass and turns vertical drags at its edges into
 * pull-to-refresh gestures. onInterceptTouchEvent and onTouchEvent both pass events to trackTouch.
 * A drag past the touch slop that is mostly vertical, allowed by the mode and at a ready edge,
 * starts a pull, and later moves set the header or footer height. Releasing at or past the row's
 * full height enters the refreshing state and calls the listener, and mRefreshing blocks new pulls
 * until onRefreshComplete.
 */
package com.calnelor.android.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.calnelor.android.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.calnelor.android.pulltorefresh.internal.LoadingLayout;

/**
 * 可下拉刷新、上拉加载的容器。子类提供被刷新的视图，并把头部/底部的刷新提示行放进去。
 * 在顶部向下拉(或在底部向上拉)超过提示行高度后松手，即回调 OnRefreshListener2，
 * 直到 onRefreshComplete() 才能再次刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** 拉动距离与手指移动距离之比的倒数 */
	private static final float FRICTION = 2.0f;

	public static enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能在顶部下拉 */
		PULL_FROM_START,
		/** 顶部下拉和底部上拉都可以 */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == BOTH;
		}
	}

	/**
	 * Called once for each release past full height, with the refreshing state already set. The
	 * receiver has to call onRefreshComplete afterwards before another pull can start.
	 */
	public static interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final LoadingLayout mHeaderLayout;
	protected final LoadingLayout mFooterLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;
	private ILoadingLayout mLoadingLayoutProxy;
	/**
	 * True from a release past full height until onRefreshComplete; while it is true, no new pull
	 * starts.
	 */
	private boolean mRefreshing;
	/** 0 未拉动, 1 顶部下拉中, -1 底部上拉中 */
	private int mPullDirection;
	/**
	 * Where the gesture started. mInitialY is moved to the point where a pull begins, so the row
	 * height is measured from there.
	 */
	private float mInitialX, mInitialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// This is called from the constructor, so a subclass's own fields are not yet set when
		// createRefreshableView runs, though the header and footer already exist.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 创建被刷新的视图，并把 mHeaderLayout/mFooterLayout 放在它的首尾 */
	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** 底部提示行高度变化后调用，子类借此让它保持可见 */
	protected void onFooterHeightChanged(int height) {
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 同时设置头部和底部提示行 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// Created once and cached; each setter passes the same value to both rows.
		if (mLoadingLayoutProxy == null) {
			mLoadingLayoutProxy = new ILoadingLayout() {
				public void setPullLabel(CharSequence pullLabel) {
					mHeaderLayout.setPullLabel(pullLabel);
					mFooterLayout.setPullLabel(pullLabel);
				}

				public void setRefreshingLabel(CharSequence refreshingLabel) {
					mHeaderLayout.setRefreshingLabel(refreshingLabel);
					mFooterLayout.setRefreshingLabel(refreshingLabel);
				}

				public void setReleaseLabel(CharSequence releaseLabel) {
					mHeaderLayout.setReleaseLabel(releaseLabel);
					mFooterLayout.setReleaseLabel(releaseLabel);
				}

				public void setTextTypeface(Typeface tf) {
					mHeaderLayout.setTextTypeface(tf);
					mFooterLayout.setTextTypeface(tf);
				}

				public void setLastUpdatedLabel(CharSequence label) {
					mHeaderLayout.setLastUpdatedLabel(label);
					mFooterLayout.setLastUpdatedLabel(label);
				}

				public void setLoadingDrawable(Drawable drawable) {
					mHeaderLayout.setLoadingDrawable(drawable);
					mFooterLayout.setLoadingDrawable(drawable);
				}
			};
		}
		return mLoadingLayoutProxy;
	}

	/**
	 * 空数据时显示的视图: 移到本容器里，盖在被刷新视图的位置上。
	 */
	public final void setEmptyView(View newEmptyView) {
		if (newEmptyView != null) {
			ViewParent parent = newEmptyView.getParent();
			// A view that is already in this container stays where it is. Otherwise it is detached
			// from its old parent and added here, keeping its width and height but centered.
			if (parent != this) {
				ViewGroup.LayoutParams lp = newEmptyView.getLayoutParams();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(newEmptyView);
				}
				addView(newEmptyView, lp == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
						: new LayoutParams(lp.width, lp.height, Gravity.CENTER));
			}
		}
		// A null argument is passed on here as well.
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		}
	}

	/** 刷新结束: 收起提示行，可以再次拉动 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		return trackTouch(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// In DISABLED mode the event is declined. Otherwise every event is accepted, so the rest
		// of the gesture keeps arriving here.
		if (mMode == Mode.DISABLED) {
			return false;
		}
		trackTouch(event);
		return true;
	}

	private boolean trackTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = event.getX();
			mInitialY = event.getY();
			mPullDirection = 0;
			// Down is never intercepted, so the child can still handle taps and scrolls.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			if (mPullDirection == 0) {
				// A pull starts only when no refresh is running and the vertical move is larger
				// than both the slop and the horizontal move. For example, with a slop of 8, a
				// move of dy 10 and dx 12 is left to the child.
				if (mRefreshing || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(event.getX() - mInitialX)) {
					return false;
				}
				if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mPullDirection = 1;
				} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mPullDirection = -1;
				} else {
					return false;
				}
				// Resetting the origin here makes the row grow from 0 instead of jumping by the
				// slop distance.
				mInitialY = event.getY();
				dy = 0;
			}
			// The height is half the finger distance toward the open side and never negative.
			// Dragging 120 px down from the start gives 60, and dragging back past the start gives
			// 0.
			int height = Math.max(0, Math.round(dy * mPullDirection / FRICTION));
			LoadingLayout layout = mPullDirection > 0 ? mHeaderLayout : mFooterLayout;
			layout.setVisibleHeight(height);
			if (height >= layout.getFullHeight()) {
				layout.releaseToRefresh();
			} else {
				layout.pull();
			}
			// Only the footer reports its height, so a subclass can keep it scrolled into view.
			if (mPullDirection < 0) {
				onFooterHeightChanged(height);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullDirection == 0) {
				return false;
			}
			boolean fromStart = mPullDirection > 0;
			mPullDirection = 0;
			LoadingLayout released = fromStart ? mHeaderLayout : mFooterLayout;
			// A cancel, or a release short of full height, collapses both rows without calling the
			// listener.
			if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
					|| released.getVisibleHeight() < released.getFullHeight()) {
				onRefreshComplete();
				return true;
			}
			// The refreshing state is set before the listener runs, so a listener that finishes at
			// once can call onRefreshComplete from inside the callback.
			mRefreshing = true;
			released.refreshing();
			if (!fromStart) {
				onFooterHeightChanged(released.getFullHeight());
			}
			if (mOnRefreshListener != null) {
				if (fromStart) {
					mOnRefreshListener.onPullDownToRefresh(this);
				} else {
					mOnRefreshListener.onPullUpToRefresh(this);
				}
			}
			return true;
		}
		return false;
	}
}
