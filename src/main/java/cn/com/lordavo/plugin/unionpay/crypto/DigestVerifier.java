/*
 * Checks a message code by hashing the UTF-8 bytes of data with SHA-256 and Base64-encoding the
 * result without line breaks. It then compares that text exactly with mac, and a null mac gives
 * false.
 */
package cn.com.lordavo.plugin.unionpay.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要校验：Base64(SHA-256(数据))
 */
public class DigestVerifier {

	public static boolean verify(String data, String mac)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				data.getBytes("UTF-8"));
		return Base64.encodeToString(digest, Base64.NO_WRAP).equals(mac);
	}
}
