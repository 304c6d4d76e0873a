/*
 * Keeps the month on show and turns any year and month into a flat list of day cells, one week row
 * after another. The constructor starts on the current month. Each call to getDateEntityList
 * changes that month as a side effect, and getNowCalendar reports it afterwards.
 */
package com.veldedex.sumei.ui.calendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历工具: 记住正在显示的年(x)月(y, 1-12)，按月生成日历格子，
 * 从该月1日所在周的周日排到月末所在周的周六。
 */
public class CalendarTool {
	/**
	 * Indexed by DAY_OF_WEEK - 1, since Calendar counts SUNDAY as 1 through SATURDAY as 7.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * x is the year and y is the month, 1-12.
	 */
	private Point mShowPoint;

	public CalendarTool(Context context) {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to store 1-12. The context is not used.
		mShowPoint = new Point(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	/** 正在显示的年月，开始时是本月 */
	public Point getNowCalendar() {
		// A copy is returned, so a caller can't change the month on show.
		return new Point(mShowPoint.x, mShowPoint.y);
	}

	/** year 年 month 月的格子(可修改的新列表)，并把这个月记为正在显示的月份 */
	public List<DateEntity> getDateEntityList(int year, int month) {
		mShowPoint = new Point(year, month);
		Calendar today = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields, so the start is midnight whatever the current time is.
		c.clear();
		c.set(year, month - 1, 1);
		// Steps back to the Sunday that starts the first week. If the 1st is a Wednesday
		// (DAY_OF_WEEK 4), this adds 1 - 4 = -3 days.
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		List<DateEntity> list = new ArrayList<DateEntity>();
		do {
			DateEntity item = new DateEntity();
			item.year = c.get(Calendar.YEAR);
			item.month = c.get(Calendar.MONTH) + 1;
			item.day = c.get(Calendar.DAY_OF_MONTH);
			item.weekDay = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
			item.isSelfMonthDate = item.year == year && item.month == month;
			item.isNowDate = item.year == today.get(Calendar.YEAR) && item.month == today.get(Calendar.MONTH) + 1
					&& item.day == today.get(Calendar.DAY_OF_MONTH);
			list.add(item);
			c.add(Calendar.DAY_OF_MONTH, 1);
		} while (c.get(Calendar.MONTH) == month - 1 || c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
		return list;
	}
}
