/*
 * Formats a millisecond timestamp as a date and minute.
 */
package com.veldedex.sumei.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/**
	 * 毫秒时间 -> "yyyy-MM-dd HH:mm"
	 */
	public static String getHHMMDate(long millis) {
		// Uses the device's default time zone. A new formatter is made on each call, so calls from
		// several threads share no formatter state.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
