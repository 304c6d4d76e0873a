/*
 * Pairs a GoodsInfosBig and a GoodsInfosSmall, both null until set, with a title and key.
 */
package com.veldedex.sumei.model;

/**
 * Description  :商品信息概念类
 */
public class GoodsInfos {

    public String title;
    public String key;

    public GoodsInfosBig goodsInfosBig;
    public GoodsInfosSmall goodsInfosSmall;


}
