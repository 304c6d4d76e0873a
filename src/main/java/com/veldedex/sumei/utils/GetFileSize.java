/*
 * Adds up the bytes of a file, or of every file under a directory.
 */
package com.veldedex.sumei.utils;

import java.io.File;

public class GetFileSize {
	/**
	 * 文件或目录的总字节数
	 */
	public long getFileSize(File file) {
		if (!file.isDirectory()) {
			// Plain files give their length; a missing path gives 0.
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// An unreadable directory lists as null and adds nothing.
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}
}
