/*
 * Subclasses GridView with seven stretched columns and measures itself at the full height of all
 * its rows, so a month's cells all show at once and the grid never scrolls on its own.
 */
package com.veldedex.sumei.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 月历格子: 每行 7 天，按内容撑开全部高度，不滚动。
 */
public class CalendarGridView extends GridView {

	/**
	 * The seven columns line up with the Sunday-to-Saturday order that the cell list uses.
	 */
	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setStretchMode(STRETCH_COLUMN_WIDTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so this is the largest size that fits.
		// AT_MOST with that size makes GridView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
