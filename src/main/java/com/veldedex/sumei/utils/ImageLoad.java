/*
 * Loads images into ImageViews from three sources in turn: an in-memory LruCache of drawables
 * keyed by the CDN-prefixed URL, a file in defaultImgDir named after the URL's last path segment,
 * and an HTTP download. loadImg tags the view with the full URL string, then either shows a cached
 * drawable at once or shows the placeholder and starts an AsyncImg task. That task reads the file
 * or downloads and decodes with subsampling toward reqWidth/reqHeight, writes the file, and caches
 * the drawable. onPostExecute displays the result only if the view still carries that same string.
 * defaultImgId, mFadeInBitmap and reqHeight are instance state that each call overwrites, so all
 * loads on one instance share their latest values.
 */
package com.veldedex.sumei.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.imgload.RecyclingBitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoad {
	/**
	 * 默认图片路径
	 */
	public static final String defaultImgDir = SDCardUtil
			.getStoragePath(File.separator + "." + "img0523");
	protected Resources mResources;

	/**
	 * 最大内存
	 */
	private static int maxMemory = (int) Runtime.getRuntime().maxMemory();
	/**
	 * 缓存大小
	 */
	private static int memCacheSize = Math.round(Runtime.getRuntime().maxMemory() / 4096L);
	/**
	 * Capacity and entry sizes are both counted in kilobytes. entryRemoved runs for every entry
	 * that leaves, including through evictAll, and clears the cached mark on recycling drawables.
	 */
	private LruCache<String, BitmapDrawable> inercachBitmap;
	private Context mContext;
	/**
	 * Overwritten by each loadImg call, so a later display for an earlier view uses the most
	 * recent placeholder id.
	 */
	private int defaultImgId;
	private boolean mBusy = false;
	private int reqWidth;
	private int reqHeight;
	ImageView.ScaleType type;
	private static String TAG = ImageLoad.class.getSimpleName();
	private View topbar_layout;
	/**
	 * A cache hit in loadImg clears this and every disk or network load sets it, so whether the
	 * next display fades depends on whichever of those ran last.
	 */
	private boolean mFadeInBitmap = true;
	// 250ms fade to complete
	private static final int FADE_IN_TIME = 250;

	public ImageLoad(Context con) {
		mContext = con;
		int[] wh = DisplayUtil.getDeviceWidthHeight();
		// Target width is the screen width minus 10dp on each side, and height is two thirds of
		// that; for example, with 1080px and 10dp = 30px, this gives 1020 by 680.
		reqWidth = wh[0] - DisplayUtil.dipToPixel(10.0F) * 2;
		reqHeight = reqWidth * 2 / 3;
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = maxMemory / 8;
		// A 64 MB heap gives 65536 KB, so the cache holds 8192 KB of bitmaps.
		this.maxSize  = cacheSize;
		YokaLog.d("cacheSize","分配的内存缓存大小" + "==maxMemory is "
				+ maxMemory + ",cacheSize is " + this.maxSize);
		inercachBitmap = new LruCache<String, BitmapDrawable>(maxSize) {
			@Override
			protected void entryRemoved(boolean evicted, String key,
					BitmapDrawable oldValue, BitmapDrawable newValue) {
				if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
					// The removed entry is a recycling drawable, so notify it
					// that it has been removed from the memory cache
					((RecyclingBitmapDrawable) oldValue).setIsCached(false);
				}
			}

			@Override
			protected int sizeOf(String key, BitmapDrawable bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				int bitmapSize = getBitmapSize(bitmap) / 1024;
				// Bitmaps under 1 KB count as 1, so every entry uses some capacity.
				return bitmapSize == 0 ? 1 : bitmapSize;
			}
		};
	}

	/**
	 * In kilobytes, one eighth of the maximum heap.
	 */
	private int maxSize;

	/**
	 * 设置最终要显示的图片宽高
	 * @param wi
	 * @param hi
	 */
	public void setWidthHeight(int wi, int hi) {
		// A height of zero or less is filled in from the image's aspect ratio the first time
		// calculateInSampleSize runs, and that value then stays for later decodes.
		reqWidth = wi;
		reqHeight = hi;
	}

	/**
	 * Checked only when a task finishes, not when loadImg starts, so downloads still run and fill
	 * the cache while busy.
	 */
	public void setBusy(boolean busy) {
		mBusy = busy;
	}

	/**
	 * 加载图片
	 * @param img
	 * @param url
	 * @param defaultIconId
	 */
	public void loadImg(ImageView img, String url, int defaultIconId) {
		defaultImgId = defaultIconId;
		// The cache key, the view tag and the download address are all this prefixed string, so
		// callers pass a path relative to the CDN.
		String path=new CdnAddress(mContext).getCdn()+url;
		BitmapDrawable bitmap = getBitmapFromInnercach(path);
		
		// Set before the task starts so AsyncImg and displayImg can later tell whether the view
		// has been reused.
		img.setTag(path);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (bitmap != null) {
			mFadeInBitmap = false;
			displayImg(img,path, bitmap);
		} else {
			if (defaultIconId > 0) {
				img.setImageResource(defaultIconId);
			}
			// From Honeycomb on, the thread-pool executor lets several downloads run at once
			// instead of one after another.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncImg(img, path).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				new AsyncImg(img, path).execute(new String[0]);
			}

		}
	}

	/**
	 * Runs synchronously: on a cache miss the disk read or download happens on the calling thread,
	 * and the result is neither cached nor saved.
	 */
	public Bitmap getImg(String url) {
		BitmapDrawable bitmap = getBitmapFromInnercach(url);
		Bitmap img = null;
		if (bitmap != null) {
			img = bitmap.getBitmap();
		} else {
			img = getBitmapByUrl(url);
		}
		return img;
	}

	/**
	 * get img by local or net
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapByUrl(String url) {
		Bitmap bitmap = null;
		if (StringUtil.checkStr(url)) {
			mFadeInBitmap = true;
			// Uses only the text after the last '/', so two URLs with the same final segment share
			// one file.
			String imgPath = defaultImgDir + File.separator
					+ url.substring(url.lastIndexOf("/") + 1);
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				try {
					// A file already on disk is decoded at full size, without the inSampleSize
					// used for downloads.
					bitmap = BitmapFactory.decodeFile(imgPath);
				} catch (OutOfMemoryError outMemError) {
					outMemError.printStackTrace();
				}
			} else {
				bitmap = getInStream(url);
			}
		}
		return bitmap;
	}

	private Bitmap getInStream(String imgurl) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgurl);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setRequestProperty("Accept-Encoding", "identity");
			// Accept-Encoding为gzip形式，不能获得文件总长度,
			httpConn.setChunkedStreamingMode(0);
			int code = httpConn.getResponseCode();
			int contentLength = httpConn.getContentLength();
			// Any status other than 200 returns null.
			if (HttpURLConnection.HTTP_OK == code) {
				try {
					bitmap = getBitmapByStream(httpConn.getInputStream(),
							contentLength);
				} catch (java.lang.OutOfMemoryError e) {
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// save bitmap into local img dir
	private static void saveBitmap(String url, Bitmap bitmap) {
		// 根据文件名，保存到本地
		if (StringUtil.checkStr(url)) {
			String imgName = url.substring(url.lastIndexOf("/") + 1);
			// Without a '.', lastIndexOf gives -1 and the whole name becomes the format, which
			// then selects JPEG.
			String format = imgName.substring(imgName.lastIndexOf(".") + 1);
			if (bitmap != null && !bitmap.isRecycled()) {
				try {
					File imgFile = new File(defaultImgDir, imgName);
					// An existing file is kept, not overwritten.
					if (!imgFile.exists()) {
						FileOutputStream fos = new FileOutputStream(imgFile);
						// Only an extension that is exactly lowercase "png" after trimming is
						// saved as PNG; "PNG" or anything else is saved as JPEG at quality 100.
						if (format != null && format.trim().equals("png")) {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						} else {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						}
						fos.flush();
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Bitmap getBitmapByStream(InputStream inputStream, int contentLength) {
		Bitmap bitmap = null;
		byte[] byteData;
		try {
			byteData = StreamUtil.readStream(inputStream);
			if (byteData != null && byteData.length > 0) {
				inputStream.close();
				// Decodes only when the bytes read match Content-Length exactly, so a truncated
				// body, or a response with unknown length (-1), yields null.
				if (contentLength == byteData.length) {
					bitmap = decodeSampledBitmapFromByte(byteData);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void setType(ImageView.ScaleType type) {
		this.type = type;
	}

	/**
	 * 显示图片
	 * @param img
	 * @param bitmap
	 */
	private void displayImg(ImageView img,String url, BitmapDrawable bitmap) {
		if (topbar_layout != null)
			topbar_layout.setVisibility(View.VISIBLE);
		if (type != null)
			img.setScaleType(type);
		else
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (StringUtil.checkStr(url) && img != null) {
			// The view must hold this exact String instance, not just an equal one, or it gets the
			// default image. A finished download whose view a later loadImg call has retagged stops
			// before this, in AsyncImg.
			if (url.equals(img.getTag()) && url == (String) img.getTag()) {
				setImageBitmap(img, bitmap);
			} else {
				if (defaultImgId > 0)
					img.setImageResource(defaultImgId);
			}
		}
	}

	/**
	 * 加入内存缓存
	 * @param url
	 * @param bitmap
	 */
	private void addBitmapTocach(String url, BitmapDrawable bitmap) {
		if (!StringUtil.checkStr(url) || bitmap == null) {
			return;
		}
		// Marks the drawable as held by the cache; entryRemoved clears the mark when it leaves.
		if (RecyclingBitmapDrawable.class.isInstance(bitmap)) {
			((RecyclingBitmapDrawable) bitmap).setIsCached(true);
		}
		inercachBitmap.put(url, bitmap);
	}

	/**
	 * 从缓存中拿图片
	 * @param url
	 * @return
	 */
	private BitmapDrawable getBitmapFromInnercach(String url) {
		BitmapDrawable bitmap = null;
		if (StringUtil.checkStr(url)) {
			bitmap = inercachBitmap.get(url); // get img from inner cach
			if (bitmap != null) {
				Bitmap bmp = bitmap.getBitmap();
				// A recycled or empty entry is treated as a miss but stays in the cache until
				// evicted.
				if (bmp == null || bmp.isRecycled()) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * 根据网络判断图片是否已经存在本地
	 * @param netUrl
	 * @return
	 */
	public boolean isExist(String netUrl) {
		// Uses the same last-segment naming as saveBitmap, so this reports whether a download has
		// already been saved.
		String localpath = getLocalImgPath(netUrl);
		if (!StringUtil.checkStr(localpath))
			return false;
		File imgFile = new File(localpath);
		return imgFile.exists();
	}

	/**
	 * 获取本地路径
	 * @param netUrl
	 * @return
	 */
	public String getLocalImgPath(String netUrl) {
		if (!StringUtil.checkStr(netUrl))
			return null;
		return defaultImgDir + File.separator
				+ netUrl.substring(netUrl.lastIndexOf("/") + 1);
	}

	/**
	 * 清除内存的缓存
	 */
	public void clearCachBitmap() {
		// evictAll fires entryRemoved for each entry, clearing the recycling marks.
		if(inercachBitmap.size()!=0)
			inercachBitmap.evictAll();
	}

	/**
	 * 清除本地缓存图片
	 */
	public void clearDiskCachBitmap() {
		FileUtil.deleteFiles(defaultImgDir);
	}

	public void setExternView(View topbar_layout) {
		this.topbar_layout = topbar_layout;
	}

	@TargetApi(12)
	public static int getBitmapSize(BitmapDrawable value) {
		Bitmap bitmap = value.getBitmap();

		// From API 12, getByteCount gives the allocation size; earlier versions compute row bytes
		// times height.
		if (Utils.hasHoneycombMR1()) {
			return bitmap.getByteCount();
		}

		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	private byte[] getBitmapByte(String url, Bitmap bitmap) {
		byte[] data = null;
		if (StringUtil.checkStr(url)) {
			if (url.contains(".")) {
				String ext = url;
				ext = ext.substring(ext.lastIndexOf(".") + 1);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if ("PNG".equalsIgnoreCase(ext)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
				data = baos.toByteArray();
			}
		}
		return data;
	}

	private class AsyncImg extends AsyncTask<String, Integer, BitmapDrawable> {
		ImageView mImg;
		String url;

		AsyncImg(ImageView img, String url) {
			mImg = img;
			this.url = url;
		}

		@Override
		protected BitmapDrawable doInBackground(String... params) {
			BitmapDrawable drawable = null;
			// Runs off the main thread: local file first, otherwise the network.
			Bitmap bitmap = getBitmapByUrl(url);
			if (bitmap != null) {
				saveBitmap(url, bitmap);// 保存图片至本地
				// Honeycomb and later use a plain BitmapDrawable; older versions use
				// RecyclingBitmapDrawable so the cached flag can be tracked.
				if (Utils.hasHoneycomb()) {
					drawable = new BitmapDrawable(mResources, bitmap);
				} else {
					drawable = new RecyclingBitmapDrawable(mResources, bitmap);
				}
				// Cached before returning, so a result that is never displayed is still a cache
				// hit next time.
				addBitmapTocach(url, drawable);
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(BitmapDrawable result) {
			super.onPostExecute(result);
			if (result != null) {
				// While busy, or once the view has been given another load, the result is cached
				// but not shown here, so it shows on the next cache hit.
				if (mBusy || url != mImg.getTag()) {// busy or view reused: skip display
					return;
				}
				displayImg(mImg,url, result);
			}
			cancel(true);
		}

	}

	public int calculateInSampleSize(BitmapFactory.Options options) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 0;
		// With a 2000x1500 image and reqWidth 1020, a missing height becomes 1020*1500/2000 = 765.
		if (reqHeight <= 0) {
			reqHeight = reqWidth * height / width;
		}
		if (width > reqWidth) {
			inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		// Width ratio round(2000/1020) = 2 and height ratio round(1500/765) = 2; the larger of the
		// two is kept.
		if (height > reqHeight) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = inSampleSize > heightRatio ? inSampleSize
					: heightRatio;
		}
		// An image no larger than the target leaves 0, which becomes 1, meaning no downsampling.
		inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
		return inSampleSize;
	}

	/**
	 * 从二进制数据转换为图片
	 * @param data
	 * @return
	 */
	public Bitmap decodeSampledBitmapFromByte(byte[] data) {
		Bitmap bitmap = null;
		if (data != null && data.length > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options, allocating no pixels, so the
			// sample size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int inSampleSize = calculateInSampleSize(options);
			YokaLog.d("decodeSampledBitmapFromByte","decodeSampledBitmapFromByte"+ "==inSampleSize is "+inSampleSize );
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		}
		return bitmap;
	}

	/**
	 * 淡入显示图片
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	private void setImageBitmap(ImageView imageView, BitmapDrawable bitmap) {
		// Fades from a ColorDrawable layer to a new BitmapDrawable over 250ms; otherwise the
		// bitmap is set directly.
		if (mFadeInBitmap) {
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(android.R.color.transparent),
							new BitmapDrawable(imageView.getResources(), bitmap.getBitmap()) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap.getBitmap());
		}
	}

	@SuppressLint("NewApi")
	public long getCachSize() {
		long size = 0;
		GetFileSize fileSize = new GetFileSize();
		try {
			size = fileSize.getFileSize(new File(defaultImgDir));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Integer division gives whole megabytes, rounded down, so under 1 MB reports 0, as does
		// any exception while measuring.
		return size / (1024 * 1024);
	}
}
