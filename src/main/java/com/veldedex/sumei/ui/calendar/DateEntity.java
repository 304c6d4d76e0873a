/*
 * Carries one calendar cell's date, weekday label, month and today flags, and a schedule type that
 * CalendarGridViewAdapter sets and paints.
 */
package com.veldedex.sumei.ui.calendar;

import java.io.Serializable;

public class DateEntity implements Serializable {
	
	private static final long serialVersionUID = -6053739977785155088L;
	
	public static final int TYPE_KEYUE = 0;
	
	public static final int TYPE_YUEMAN = 1;
	
	public static final int TYPE_BUKEYUE = 2;

	public int year;
	public int month;
	public int day;
	
	public String weekDay;

	public boolean isSelfMonthDate;
	public boolean isNowDate;

	/**
	 * Dates without schedule data stay TYPE_BUKEYUE.
	 */
	public int type = TYPE_BUKEYUE;
}
