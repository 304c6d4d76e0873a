/*
 * Sends the plugin's network calls through HttpClient: loading images with the session ID, and
 * posting encrypted XML to the gateway. A response comes back as either a decrypted, HMAC-checked
 * body or a fixed status string. Both methods are static synchronized, so calls from different
 * threads run one at a time on the class lock.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.com.lordavo.plugin.unionpay.crypto.AesCipher;
import cn.com.lordavo.plugin.unionpay.crypto.Base64Codec;
import cn.com.lordavo.plugin.unionpay.crypto.DigestVerifier;
import cn.com.lordavo.plugin.unionpay.util.HttpClient;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Http请求引擎
 */
public class HttpEngine {

	/**
	 * 加载图片
	 */
	public static synchronized Bitmap loadBitmap(String url) {
		// The session ID is added as a query parameter, so an empty Configure.sessionID sends
		// "sessionId=" with no value.
		String requestUrl = Constants.SERVER_URL + url + "?" + "sessionId="
				+ Configure.sessionID;
		return HttpClient.getBitmap(requestUrl, "");
	}

	/**
	 * 发送请求
	 * 
	 * @return String
	 * @throws UnsupportedEncodingException 不支持解码异常
	 * @throws InvalidKeyException 密钥无效异常
	 * @throws InvalidKeySpecException 密钥规则无效异常
	 * @throws NoSuchAlgorithmException 没有这种算法异常
	 * @throws BadPaddingException 坏的填充异常
	 * @throws IllegalBlockSizeException 非法块节大小异常
	 * @throws NoSuchPaddingException 没有这种填充异常
	 */
	public static synchronized String sendRequest(String xmlContent,
			Context context) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		String serverResp = "";

		// A fresh key is made for each request; the same key is used to decrypt the successful
		// reply below.
		byte[] requestKey = AesCipher.generateKey();
		String requestBody = ErrorMessages.encrypt(requestKey, xmlContent);
		String url = Constants.SERVER_URL + "/qzjy/GateWay/deal.action";
		String resp = HttpClient.post(url, requestBody,
				Configure.sessionID);

		// A null reply is treated the same as no network; the three transport strings from
		// HttpClient are passed on unchanged.
		if (resp != null) {
			if (resp.equals("http_resp_nonet")) {
				serverResp = "http_resp_nonet";
			} else if (resp.equals("http_resp_timeout")) {
				serverResp = "http_resp_timeout";
			} else if (resp.equals("http_resp_error")) {
				serverResp = "http_resp_error";
			} else {
				// The reply body is split on '|' into a flag, then data, then a third part; at
				// least three parts are needed or indexing throws.
				String[] content = resp.split("\\|");

				Log.e("HttpEngine", "content1 : " + content[1]);
				Log.e("HttpEngine", "content2 : " + content[2]);
				Log.e("HttpEngine", "content0 : " + content[0]);
				// Flag "1" means content[1] is ciphertext and content[2] is its HMAC; the
				// plaintext is returned only if it verifies, otherwise "http_resp_error".
				if (content[0].equals("1")) {

					String encryptedData = content[1];
					String data = AesCipher.decrypt(requestKey, encryptedData);

					String hmac = content[2];
					if (DigestVerifier.verify(data, hmac)) {
						serverResp = data;
					} else {
						serverResp = "http_resp_error";
					}
				} else {

					// On failure, content[1] is an error code and content[2] is a Base64 message
					// with line breaks removed before decoding for the log.
					String state = content[2].replaceAll("\n", "");
					state = state.replaceAll("\r", "");
					Log.e("HttpEngine", "Http Error : " + Base64Codec.decode(state));

					// Code "3022" becomes "HTTPSTATE_SESSION_TIMEOUT" so callers can tell an
					// expired session from other errors.
					if ("3022".equals(content[1])) {
						serverResp = "HTTPSTATE_SESSION_TIMEOUT";
					} else {
						serverResp = "http_resp_error";
					}
				}

			}
		} else {
			serverResp = "http_resp_nonet";
		}
		Log.e("HttpEngine", "RequestData:" + serverResp);
		return serverResp;
	}
}
