/*
 * Wraps a ListView whose first header and last footer are the pull-to-refresh prompt rows held by
 * the base class, and tells the base class when the list rests at its top or bottom edge so that a
 * pull may begin. isReadyForPullStart and isReadyForPullEnd compare the first or last row against
 * the padded list bounds. As the footer grows, onFooterHeightChanged scrolls the last data row up
 * so the footer stays on screen. setEmptyViewInternal is the only path here that reaches
 * ListView's own setEmptyView.
 */
package com.calnelor.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calnelor.android.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的 ListView。头部提示行是列表的第一个 header(不可点击)，
 * 所以 OnItemClickListener 收到的 position 要减 1 才是数据下标。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new InternalListView(context);
		lv.setId(android.R.id.list);
		lv.addHeaderView(mHeaderLayout, null, false);
		lv.addFooterView(mFooterLayout, null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// A missing or empty adapter counts as being at the top, so an empty list can still be
		// pulled down to refresh.
		if (lv.getAdapter() == null || lv.getAdapter().isEmpty()) {
			return true;
		}
		View first = lv.getChildAt(0);
		// The list is at the top only when position 0 (the header) is the first one shown and its
		// top has not scrolled above the top padding; a null child means nothing has been laid out
		// yet.
		return lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		// With no rows, pull-up is never offered.
		if (lv.getAdapter() == null || lv.getAdapter().isEmpty()) {
			return false;
		}
		// 底部提示行收起时高度为 0，可能不在屏幕上，所以看最后一条数据
		int lastData = lv.getCount() - lv.getFooterViewsCount() - 1;
		// With one header, ten data rows and one footer, getCount is 12 and lastData is 10, which
		// is the list position of the last data row.
		if (lv.getLastVisiblePosition() < lastData) {
			return false;
		}
		// getChildAt takes an on-screen index, so the list position is shifted by the first
		// visible position.
		View last = lv.getChildAt(lastData - lv.getFirstVisiblePosition());
		// Ready when the bottom of the last data row lies within the bottom padding; a null child
		// counts as ready.
		return last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	@Override
	protected void onFooterHeightChanged(int height) {
		ListView lv = getRefreshableView();
		int lastData = lv.getCount() - lv.getFooterViewsCount() - 1;
		// The same on-screen index mapping is used here; last is null when the last data row is
		// off screen.
		View last = lv.getChildAt(lastData - lv.getFirstVisiblePosition());
		if (height > 0 && last != null) {
			// 提示行会伸出列表底部时，把最后一条数据往上移，让提示行贴着底边
			int top = lv.getHeight() - lv.getPaddingBottom() - height - lv.getDividerHeight() - last.getHeight();
			// The row only ever moves up; if it already sits higher, the list is left alone.
			if (top < last.getTop()) {
				// setSelectionFromTop measures its offset from the padded top, so the top padding
				// is taken off.
				lv.setSelectionFromTop(lastData, top - lv.getPaddingTop());
			}
		}
	}

	/**
	 * The inner list hands setEmptyView on to the wrapper.
	 */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
