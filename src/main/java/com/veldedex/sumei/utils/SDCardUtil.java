/*
 * Gives an absolute path under external storage and creates the directory if it is missing.
 */
package com.veldedex.sumei.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
	/**
	 * 外部存储下的目录，不存在时创建
	 */
	public static String getStoragePath(String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		if (!file.exists()) {
			// The path is returned whether or not mkdirs succeeds.
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
}
