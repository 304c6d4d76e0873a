/*
 * Holds login, password and shipping-contact values as public static fields shared across the
 * process. userId and userPhone also feed the push tags that SharePreferDB sets after clearing a
 * preferences file.
 */
package com.veldedex.sumei.db;

/**
 * 
 * <p>
 * 保存用户相关数据
 * </p>
 */
public class UserData {
	/***
	 * 登录后用户ID
	 */
	public static String userId = null;// 如果非空则为登录模式，否则非登录模式
	/**
	 * 登录后用户的token值
	 */
	public static String userToken = null;
	/**
	 * 登录后用户手机号码
	 */
	public static String userPhone = null;
	
	public static String App_limit="100";
	/**
	 * 注册密码
	 */
	public static String user_password;
	
	
	public static String shouhuoren_name;
	public static String shouhuoren_phone;
	public static String shouhuoren_addrId;
	public static String detail_address;
	public static String shouhuoren_area;
	public static String jihuoren_phone;
	public static int haspwd;
}
