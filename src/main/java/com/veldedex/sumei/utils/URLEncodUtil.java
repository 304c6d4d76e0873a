/*
 * URL-encodes a string as UTF-8.
 */
package com.veldedex.sumei.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLEncodUtil {
	/**
	 * UTF-8编码，null时为空串
	 */
	public static String getEncodeStr(String str) {
		if (str == null) {
			return "";
		}
		try {
			// "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java platform, so this branch is not reached in practice.
			return str;
		}
	}
}
