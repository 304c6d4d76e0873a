/*
 * Decodes Base64 text and reads the bytes as UTF-8; text that is not Base64 throws
 * IllegalArgumentException.
 */
package cn.com.lordavo.plugin.unionpay.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64解码为UTF-8文本
 */
public class Base64Codec {

	public static String decode(String text) throws UnsupportedEncodingException {
		return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
	}
}
