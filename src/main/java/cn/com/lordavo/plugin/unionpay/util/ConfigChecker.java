/*
 * Input checks for the card number, phone number and SMS code, plus display formatting for amounts
 * and times. The formatters return the input text when it cannot be formatted.
 */
package cn.com.lordavo.plugin.unionpay.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 输入校验与显示格式
 */
public class ConfigChecker {

	public static boolean isEmpty(String text) {
		return text == null || "".equals(text.trim());
	}

	/**
	 * 银行卡号：13到19位数字
	 */
	public static boolean checkCardNo(String cardNo) {
		// Unlike isEmpty, these checks throw NullPointerException on null input.
		return cardNo.matches("\\d{13,19}");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhoneNo(String phoneNo) {
		return phoneNo.matches("1\\d{10}");
	}

	/**
	 * 短信验证码：4位数字
	 */
	public static boolean checkCode(String code) {
		return code.matches("\\d{4}");
	}

	/**
	 * 金额：分转为元，如"1234"为"12.34"；不是整数的原样返回
	 */
	public static String formatAmount(String fen) {
		try {
			// movePointLeft(2) turns 1234 into 12.34, and setScale(2) pads 5 to 0.05. Input such
			// as 12.345 throws at setScale, is caught, and comes back unchanged.
			return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
		} catch (Exception e) {
			return fen;
		}
	}

	/**
	 * 时间：yyyyMMddHHmmss转为yyyy-MM-dd HH:mm:ss；其他格式原样返回
	 */
	public static String formatDateTime(String time) {
		SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
		// Non-lenient parsing rejects values such as month 13 instead of rolling them into the
		// next year.
		in.setLenient(false);
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
