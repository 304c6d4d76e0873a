package com.veldedex.sumei.ui.calendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/** TEMP-SKELETON */
public class CalendarTool {
	public CalendarTool(Context context) {
	}

	public Point getNowCalendar() {
		return new Point();
	}

	public List<DateEntity> getDateEntityList(int year, int month) {
		return new ArrayList<DateEntity>();
	}
}
