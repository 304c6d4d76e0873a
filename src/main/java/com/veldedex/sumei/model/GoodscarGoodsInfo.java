package com.veldedex.sumei.model;

/**
 * Description  :购物车里的商品信息
 */
public class GoodscarGoodsInfo {
    public GoodsInfoItem infoItem = new GoodsInfoItem();
    public int num; //商品数量
    public boolean select; //是否选中
    /*判断 数量的按钮是否禁止*/
    public int can_select;
}
