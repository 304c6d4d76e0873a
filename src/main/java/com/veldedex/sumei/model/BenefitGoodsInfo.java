package com.veldedex.sumei.model;

import java.io.Serializable;

/**
 * Description  :优惠券商品信息
 */

public class BenefitGoodsInfo implements  Serializable{

    /**
     * 优惠券ID
     */
    public String id = "";

    /**
     * 商品id
     */
    public String goods_id = "";

    /*商品条形绿标用到的*/
    public int if_special;
    /**
     * 商品名称
     */
    public String goods_name = "";

    /**
     * 商品前缀
     */
    public String goods_prefix = "";

    /**
     * 商品规格
     */
    public String select_display_name = "";

    /**
     * 商品图片地址
     */
    public String image_url = "";

    /**
     * 商品价格
     */
    public String price = "";

    /**
     * 商品原价格
     */
    public String change_price = "";

    /**
     * 库存
     */
    public String stock = "";

    /**
     * 商品数量
     */
    public int amount = 1;

    /*标识该优惠卷是否为该商品添加了赠品*/
    public String is_offer_package ;
}
