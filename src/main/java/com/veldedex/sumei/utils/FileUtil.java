/*
 * Empties a directory tree and keeps the top directory.
 */
package com.veldedex.sumei.utils;

import java.io.File;

public class FileUtil {
	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public static void deleteFiles(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null when the path is not a directory or can't be read.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subdirectories are emptied first, because File.delete fails on a directory that
				// still has entries.
				deleteFiles(file.getAbsolutePath());
			}
			file.delete();
		}
	}
}
