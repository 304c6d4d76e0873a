/*
 * Titled list of GoodsInfoItem; goods_list is null until assigned.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

/**
 * Description:商品详情页猜你喜欢，和品牌更多商品
 */
public class DetailGuessLove {

    public String title;
    public ArrayList<GoodsInfoItem> goods_list;

}
