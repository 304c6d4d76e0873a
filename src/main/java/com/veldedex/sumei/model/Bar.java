/*
 * Seven public String fields with no typing; extra is a plain String here, not a map.
 */
package com.veldedex.sumei.model;

/**
 * Description  :客户端-->发现的Bar实体类
 */
public class Bar {

    public String title;
    public String second;
    public String bgimage; //背景图片
    public String idx;
    public String title_android;
    public String extra;
    public String bgcolor; //背景色
}
