package cn.com.lordavo.android.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 地图启动器
 *
 */
public class LocationServer {
	
	/**
	 * "geo:13.838894,110.761375?z=6"
	 * aLocationInfo 样式
	 * 这里就以天涯为例
	 * 
	 * @param aLocationInfo
	 * @param aContext
	 */
	public static void showLocationMap(String aLocationInfo,Context aContext ) {
		
		//path
		Uri uri = Uri.parse(aLocationInfo);
		// aLocationInfo must already be a full URI such as "geo:lat,lng?z=6"; it is parsed as
		// given.
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		aContext.startActivity(i); // 启动调用
	}
	
	/**
	 *  //地址编码
	 * 样式为： http://ditu.google.cn/maps?hl=zh&mrt=loc&q=过昌九高速
	 * 
	 * @param aLocationInfo
	 * @param aContext
	 */
	public static void showLocationGMap(String aLocationInfo,Context aContext) {
		 // aLocationInfo is appended without encoding, so pass it encoded; a raw & or # would
		 // split the query.
		 Intent intent = new Intent(Intent.ACTION_VIEW,
	              Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="+aLocationInfo));//地址编码
		 aContext.startActivity(intent); // 启动调用 
	}
	
	/**
	 * http://maps.google.com/maps?saddr=经纬度&daddr=经纬度
	 * @param startLocat
	 * @param endLocat
	 * @param aContext
	 */
	public static void showNaviLocationGMap(String startLocat,String endLocat,Context aContext) {
		
		 //path
		Uri uri = Uri.parse("http://maps.google.com/maps?saddr="+startLocat+"&daddr="+endLocat);
		// Both points are appended as given, e.g. "39.9,116.4", so they must need no URL encoding.
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// Throws ActivityNotFoundException when nothing can view the URI.
		aContext.startActivity(i); // 启动调用
	}
	
}
