/*
 * Builds a configured HTTP connection. It opens a connection to NetUrl.ONLINE_HOST through
 * LCHttpUrlConnection, passing the caller's params, then sets device, app, user and channel
 * headers from static fields of DeviceParamsDB and UserData, and finally sets the timeouts. Those
 * static fields are read at call time, so they must already be filled before the first request is
 * built.
 */
package com.veldedex.sumei.net;

import android.content.Context;

import com.veldedex.sumei.Config;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.utils.YokaLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class HttpRequestHeader {
	private static final String TAG = "HttpRequestHeader";

	public static HttpURLConnection constructHeader(Context context, String params) throws MalformedURLException, IOException {
		
	    String	requestUrl = NetUrl.ONLINE_HOST;
		HttpURLConnection connection = LCHttpUrlConnection.getHttpConnection(requestUrl, params);

		YokaLog.d(TAG, "requestUrl is " + requestUrl + ",httpConnection is " + connection);
		// When no connection comes back the method returns null, so callers must check for null
		// before they use the result.
		if (null == connection) {// 该请求将被丢弃。
			return null;
		}

		// 添加头部信息
		// 设备
		connection.setRequestProperty("DEVICEMODE", DeviceParamsDB.deviceModel);
		connection.setRequestProperty("DEVICESIZE", DeviceParamsDB.deviceSize);
		connection.setRequestProperty("APPVERSION", DeviceParamsDB.appVersion);
		connection.setRequestProperty("APPNAME", "com.daling.daling");
		connection.setRequestProperty("SYSTEMVERSION", DeviceParamsDB.systemVersion);
		connection.setRequestProperty("UID", UserData.userId);
		connection.setRequestProperty("CHANNELID", DeviceParamsDB.channelID);
		connection.setRequestProperty("CHANNELNAME", DeviceParamsDB.channelName);
		connection.setRequestProperty("ham", DeviceParamsDB.currentNetType);

		connection.setRequestProperty("ACCESSTOKEN", UserData.userToken);// token
																			// 令牌

		// android专有
		connection.setRequestProperty("PLATFORM", "android");
		connection.setRequestProperty("CLIENTID", DeviceParamsDB.deviceId);

		// 设置字符集
		connection.setRequestProperty("charsert", "utf-8");

		// Asks the server to close the connection after the response instead of keeping it alive.
		connection.setRequestProperty("Connection", "Close");

		// 设置超时时间
		connection.setConnectTimeout(Config.CONNECT_TIME_OUT);
		// The read timeout is fixed at 30 * 1000 = 30000 ms, while the connect timeout comes from
		// Config.
		connection.setReadTimeout(30 * 1000);

		return connection;
	}
}
