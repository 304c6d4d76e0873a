/*
 * Paged LoveGoodsItem list with total as a String but size as an int; list starts null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

/**
 * Description  :听说里的喜欢商品里的信息
 */
public class LoveGoods {

    public String total;
    public ArrayList<LoveGoodsItem> list;
    public int size;
    public boolean next;

}
