package com.veldedex.sumei.model;

/**
 * Plain data holder; all four fields are strings that start null.
 */
public class FindInfo {

    //标题
    public String title;
    //图片
    public String img;
    //链接
    public String url;
    //类型
    public String type;
}
