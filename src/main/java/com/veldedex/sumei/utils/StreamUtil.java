/*
 * Reads a stream into a byte array.
 */
package com.veldedex.sumei.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	/**
	 * 读完输入流并关闭
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// Reads in 4KB chunks until read returns -1, at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Closes the stream even when reading fails, so callers must not use it again.
			in.close();
		}
		return out.toByteArray();
	}
}
