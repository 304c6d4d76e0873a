/*
 * Integer codes for the login flow and list events. Values repeat: LOGIN_FINISH, REG_WAY and
 * QUERY_WHAT are all 1, and LOGIN_WAY and SEARCH_WHAT are both 2.
 */
package com.veldedex.sumei.constants;

/**
 * 一些常量表示的类
 */
public class ParamsValue {

    public static final int LOGIN_FINISH = 1;

    /**
     * 注册方式
     */
    public static final int REG_WAY = 1;

    /**
     * 登录方式
     */
    public static final int LOGIN_WAY = 2;

    /**
     * Numbering jumps from 2 to 7, and each value from 7 to 12 is unique within the class.
     */
    public static final int LOGOUT_WAY = 7;
    public static final int LOGOUT2_WAY = 8;
    public static final int REFRESH_GOODSLIST = 9;
    public static final int EXITLOGIN_REFRESH = 10;
    public static final int SEARCH_TAGS = 11;
    public static final int GOODSLIST_SORT = 12;
    //查询用户信息的用户
    public static final int QUERY_WHAT = 1;

    //查询搜索内容的用户
    public static final int SEARCH_WHAT = 2;

}
