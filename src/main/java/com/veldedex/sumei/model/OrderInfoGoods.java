/*
 * Goods line of an order with all String fields except is_offer_package, an int; quantity, price
 * and market_price need parsing before arithmetic.
 */
package com.veldedex.sumei.model;

/**
 * Description  :订单详情里的商品item对象
 */
public class OrderInfoGoods {

    public String cost_price;
    public String goods_name;
    /**
     * Kept as a String, so summing quantities requires parsing each one.
     */
    public String quantity;
    public String goods_id;
    /**
     * An int here while BenefitGoodsInfo keeps is_offer_package as a String; the two must not be
     * compared directly.
     */
    public int is_offer_package; //标识是否带有赠品
    public String sale_time;
    public String share_desc;
    public String tags;
    public String cate_id_1;
    public String cate_id_2;
    public String brand_id;
    public String cate_id;
    public String freight_template_id;
    public String status;
    public String description;
    public String store_id;
    public String erp_id;
    public String cate_name;
    public String default_thumb;
    public String utime;
    public String sku;
    public String share_title;
    public String market_price;
    public String price;
    public String recommend;
    public String title_desc;
    public String ctime;
    public String if_codpay;
    public String stock;
    public String default_image;
    public String sale_type;
}
