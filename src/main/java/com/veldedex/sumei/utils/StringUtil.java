/*
 * Simple string checks for empty text, phone numbers, passwords and digits.
 */
package com.veldedex.sumei.utils;

public class StringUtil {
	/**
	 * 非空且不是"null"
	 */
	public static boolean checkStr(String str) {
		// "  " and "null" fail. " null " passes, because the "null" test uses the untrimmed
		// string.
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}

	/**
	 * 11位手机号，以1开头
	 */
	public static boolean isMobileNO(String mobile) {
		// "13800000000" passes; "1380000000", with 10 digits, fails.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 6到13位密码
	 */
	public static boolean isPassword(String password) {
		// Only the length is checked, for example "abcdef" passes.
		return password != null && password.length() >= 6 && password.length() <= 13;
	}

	public static boolean isNumeric(String str) {
		// The empty string counts as numeric because \d* matches zero digits.
		return str != null && str.matches("\\d*");
	}
}
