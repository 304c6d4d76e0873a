/*
 * Reads a channel id and name from one asset file and keeps the name in a static field for later
 * calls.
 */
package com.veldedex.sumei.utils;

import android.content.Context;

import java.io.InputStream;

/**
 * 读取assets中的渠道信息
 */
public class ReadAssetsUtil {
	/**
	 * Shared by both methods. It stays null until readAgencyID has read the file successfully.
	 */
	private static String channelName;

	/**
	 * 渠道文件内容为"渠道号"或"渠道号,渠道名"
	 */
	public static String readAgencyID(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			// "12,shop" gives id "12" and name "shop". "12" alone gives "12" for both.
			String[] parts = new String(StreamUtil.readStream(in), "UTF-8").trim().split(",");
			channelName = parts.length > 1 ? parts[1].trim() : parts[0];
			return parts[0].trim();
		} catch (Exception e) {
			YokaLog.e("ReadAssetsUtil", "readAgencyID==" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns what the last readAgencyID stored; the context is not used.
	 */
	public static String getChannelName(Context context) {
		return channelName;
	}
}
