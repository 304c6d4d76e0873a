/*
 * x, y, w and h are Strings and must be parsed before numeric use.
 */
package com.veldedex.sumei.model;

/**
 * Description  :商品详情分类 精简下
 */
public class GoodsInfosBig {
    public String x;
    public String w;
    public String y;
    public String h;
    public String img;
}
