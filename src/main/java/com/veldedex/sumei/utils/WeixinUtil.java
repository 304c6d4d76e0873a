/*
 * Turns a bitmap into PNG bytes and can recycle it afterwards.
 */
package com.veldedex.sumei.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeixinUtil {
	/**
	 * 图片转PNG字节，needRecycle为true时回收原图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// Recycled only after compress has written the bytes; the bitmap can't be drawn after
			// this.
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
