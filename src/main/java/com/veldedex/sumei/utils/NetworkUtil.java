/*
 * Reports whether the active network is connected and gives its type name.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// An active network can still be connecting, so isConnected is checked as well.
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型名，如"WIFI"、"MOBILE"；无网络时为空串
	 */
	public static String getCurrentNetworkTypeName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Type names such as "WIFI" or "MOBILE"; "" when there is no active network.
		return info == null ? "" : info.getTypeName();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives null when the connectivity service is not available.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
