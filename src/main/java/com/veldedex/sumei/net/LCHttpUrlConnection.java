/*
 * Static helpers that open an HttpURLConnection and read its response body as UTF-8 text.
 */
package com.veldedex.sumei.net;

import android.content.Context;

import com.veldedex.sumei.utils.StreamUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LCHttpUrlConnection {
	/**
	 * 连接到host + params，尚未发起请求
	 */
	public static HttpURLConnection getHttpConnection(String host, String params) throws MalformedURLException, IOException {
		// host and params are joined as plain strings, so params must carry its own path and
		// query; no request is sent until the connection is used.
		return (HttpURLConnection) new URL(host + params).openConnection();
	}

	/**
	 * 带应用请求头的连接
	 */
	public static HttpURLConnection getHttpConnectionWithHeader(Context context, String params) throws MalformedURLException, IOException {
		return HttpRequestHeader.constructHeader(context, params);
	}

	public static String decodeConnectionToString(HttpURLConnection connection) throws IOException {
		// Reads the whole response body; HttpURLConnection.getInputStream throws IOException on
		// error status codes.
		return new String(StreamUtil.readStream(connection.getInputStream()), "UTF-8");
	}
}
