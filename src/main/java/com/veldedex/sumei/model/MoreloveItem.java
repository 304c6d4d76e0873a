/*
 * Goods entry whose fields are all Strings, including price, market_price, stock and weight,
 * except if_special, which is an int.
 */
package com.veldedex.sumei.model;

/**
 * Description  :更多的商品item数据
 */
public class MoreloveItem {

    public String goods_id;
    public String title_desc;

    public String stock;

    public String tags;
    public String default_image;

    public String sale_type;
    public String goods_name;
    public String cate_name;
    public String country;
    public String price;
    public String market_price; //原价格
    public String weight;
    /**
     * sex_point and sex appear in no other goods entry here and are not interpreted in this class.
     */
    public String sex_point;
    public String view_wishes;
    public String sex;
    public int if_special; //商品标签用
    public String wishes;
    public String region;
    public String suffix;
    public String prefix; //标签
    public  String brand_name;
    public String cover_image; //商品大图
    public String default_thumb;



}
