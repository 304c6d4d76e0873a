/*
 * HTTP access to the gateway over HttpURLConnection, with 30-second connect and read timeouts. The
 * session id goes in a sessionId request header when it is not blank. post returns the UTF-8 body
 * on HTTP 200 and a marker string otherwise, and getBitmap decodes an image or returns null.
 */
package cn.com.lordavo.plugin.unionpay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 网关的HTTP访问；会话号放在请求头sessionId中
 */
public class HttpClient {

	private static final int TIMEOUT = 30000;

	/**
	 * @return 应答正文，或"http_resp_nonet"、"http_resp_timeout"、"http_resp_error"
	 */
	public static String post(String url, String body, String sessionId) {
		try {
			HttpURLConnection conn = open(url, sessionId);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives "http_resp_error" without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "http_resp_error";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			return "http_resp_timeout";
		} catch (IOException e) {
			return "http_resp_nonet";
		}
	}

	/**
	 * @return 图片，失败为null
	 */
	public static Bitmap getBitmap(String url, String sessionId) {
		try {
			InputStream in = open(url, sessionId).getInputStream();
			// decodeStream returns null when the data is not an image, and that null is passed
			// straight back.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url, String sessionId) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (!ConfigChecker.isEmpty(sessionId)) {
			conn.setRequestProperty("sessionId", sessionId);
		}
		return conn;
	}
}
