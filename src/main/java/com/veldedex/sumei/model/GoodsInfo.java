/*
 * Page of GoodsInfoItem with a count and a next flag; list starts null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

/**
 * Description  :商品列表信息，主要是有些属性
 */
public class GoodsInfo {


    public int count;
    public boolean next;
    public ArrayList<GoodsInfoItem> list;
}
