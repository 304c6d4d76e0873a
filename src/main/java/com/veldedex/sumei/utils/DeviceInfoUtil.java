/*
 * Fills a DeviceInfo with app version, screen size, model, Android ID and OS release.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.veldedex.sumei.model.DeviceInfo;

/**
 * 读取设备与应用版本信息
 */
public class DeviceInfoUtil {
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		// If the package lookup fails, only the two version fields stay unset; the rest is still
		// filled.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.setSoftVersion(pi.versionName);
			info.setAppVersionCode(pi.versionCode);
		} catch (Exception e) {
			YokaLog.e("DeviceInfoUtil", "getPackageInfo==" + e.getMessage());
		}
		// Sizes in pixels from this context's resources, which follow the current orientation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		info.setScreenWidth(dm.widthPixels);
		info.setScreenHeight(dm.heightPixels);
		info.setDeviceModel(Build.MODEL);
		// ANDROID_ID, read from the secure settings.
		info.setDeviceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		info.setSystemVersion(Build.VERSION.RELEASE);
		return info;
	}
}
