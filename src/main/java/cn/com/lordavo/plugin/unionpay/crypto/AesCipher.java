/*
 * AES helpers for request bodies and stored config. Text is taken as UTF-8, encrypted in ECB mode
 * with PKCS5 padding, and carried as Base64. encrypt and decrypt undo each other for the same key,
 * and crypt is the raw byte step they share.
 */
package cn.com.lordavo.plugin.unionpay.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密文以Base64文本传递
 */
public class AesCipher {

	/**
	 * 生成128位AES密钥
	 */
	public static byte[] generateKey() throws NoSuchAlgorithmException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		return generator.generateKey().getEncoded();
	}

	/**
	 * 加密，返回Base64密文
	 */
	public static String encrypt(byte[] key, String text)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// NO_WRAP keeps the output on one line, so ErrorMessages.encrypt can join it with "|".
		byte[] data = crypt(Cipher.ENCRYPT_MODE, key, text.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 解密Base64密文
	 */
	public static String decrypt(byte[] key, String cipherText)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] data = crypt(Cipher.DECRYPT_MODE, key,
				Base64.decode(cipherText, Base64.DEFAULT));
		return new String(data, "UTF-8");
	}

	public static byte[] crypt(int mode, byte[] key, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key has to be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
		// generateKey and pluginKey both give 16 bytes.
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
