/*
 * Copies an asset of the same name into the app's files directory and returns its path.
 */
package com.veldedex.sumei.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class AssetsUtil {
	/**
	 * 把assets中的文件复制到应用私有目录，返回复制后的路径；失败时为null
	 */
	public static String copyApkFromAssets(Context context, String fileName) {
		try {
			// Any existing file with this name is overwritten.
			File file = new File(context.getFilesDir(), fileName);
			FileOutputStream out = new FileOutputStream(file);
			// Reads the whole asset into memory first; readStream closes the asset stream.
			out.write(StreamUtil.readStream(context.getAssets().open(fileName)));
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			YokaLog.e("AssetsUtil", "copyApkFromAssets==" + e.getMessage());
			return null;
		}
	}
}
