/*
 * Maps input error codes to string resource names, and encrypts request bodies and the stored
 * config. Both kinds of encryption use a key derived from Constants.APP_KEY. A request body also
 * carries a fresh AES key for that request, wrapped with the derived key, while the config is
 * encrypted with the derived key directly.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.util.Base64;

import cn.com.lordavo.plugin.unionpay.crypto.AesCipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 错误提示语，以及请求与配置文件的加密
 */
public class ErrorMessages {

	/**
	 * 错误码对应的字符串资源名
	 */
	public static String getResName(int code) {
		switch (code) {
		case Configure.bankCardNONull:
			return "warn_cardnumber_null";
		case Configure.bankCardNoError:
			return "warn_cardnumber_error";
		case Configure.bankPhoneNoNull:
			return "warn_cardphone_null";
		// Any code other than 1 to 3, including bankPhoneNoError, gives the phone error text.
		default:
			return "warn_cardphone_error";
		}
	}

	/**
	 * 请求体：Base64(用插件密钥加密的本次AES密钥)|Base64(AES密文)
	 */
	public static String encrypt(byte[] key, String xml)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The per-request key is encrypted with the derived key and placed before the "|", and the
		// XML encrypted with the per-request key follows it.
		byte[] wrapped = AesCipher.crypt(Cipher.ENCRYPT_MODE, pluginKey(), key);
		return Base64.encodeToString(wrapped, Base64.NO_WRAP) + "|"
				+ AesCipher.encrypt(key, xml);
	}

	/**
	 * 读取配置文件；读不出的配置返回""，由网关下发新配置替换
	 */
	public static String decodeConfig(String stored) {
		try {
			return AesCipher.decrypt(pluginKey(), stored);
		} catch (Exception e) {
			return "";
		}
	}

	public static String encodeConfig(String config)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return AesCipher.encrypt(pluginKey(), config);
	}

	/**
	 * 插件密钥：SHA-256(APP_KEY)的前16字节
	 */
	private static byte[] pluginKey() throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				Constants.APP_KEY.getBytes("UTF-8"));
		// Truncating the 32-byte SHA-256 digest to its first 16 bytes gives an AES-128 key.
		return Arrays.copyOf(digest, 16);
	}
}
