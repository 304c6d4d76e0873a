/*
 * Same five String fields as GoodsInfosBig; the two classes share no common type.
 */
package com.veldedex.sumei.model;

/**
 * Description  :商品详情分类 精简下
 */
public class GoodsInfosSmall {
    public String x;
    public String w;
    public String y;
    public String h;
    public String img;
}
