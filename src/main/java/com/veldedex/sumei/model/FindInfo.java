package com.veldedex.sumei.model;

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
