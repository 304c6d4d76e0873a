/*
 * Keeps process-wide mutable state as public static fields: boolean and counter flags plus payment
 * and order details held as strings. Nothing here synchronizes or resets them, so a written value
 * stays until another assignment or until the process ends.
 */
package com.veldedex.sumei.db;

public class GlobalFlag {
	public static boolean hasAddressData=true;
	public static String wxPaynum;
	public static String wxPaygoods_name;
	public static String wxPaygoods_image;
	public static String wxPaygoods_id;
	public static String wxPayorder_amount;
	public static String order_sn;
	public static boolean isCancleShoucangFromMyShoucang=false;
	public static boolean isShoucangFromOldDetail=false;
	public static boolean isShoucangFromNewDetail=false;
	public static boolean isDeleteAddress=false;
	public static boolean isOperateCollect=false;
	public static boolean isCollect=false;
	public static int collectNum=0;
	public static boolean isSetNotified=false;
	public static int small_img_count=0;
	public static int large_img_count=0;
	public static boolean isLoginByOrderQuer=false;
}
