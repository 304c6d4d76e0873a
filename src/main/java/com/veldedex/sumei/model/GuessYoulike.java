/*
 * Recommended goods entry with typed numbers: goods_id and stock are ints, price and market_price
 * doubles, unlike the String goods_id, stock and price in GoodsInfoItem.
 */
package com.veldedex.sumei.model;

import java.util.Map;

import org.json.JSONArray;

/**
 * Description  :首页猜你喜欢的商品信息
 */

public class GuessYoulike {

    public int goods_id;
    public String title_desc;
    public int view_wishes;
    public int stock;
    public String short_goods_name;
    public String tags;
    public String default_image;
    public String description;
    public String goods_name;
    public String cate_name;
    public String country;
    public String region;
    public double price;
    public double market_price; //原价格
    public int if_special; //商品标签用

    public JSONArray sale_type_maps; //法国直邮商品标签

    public String activity_txt; //包邮文字

    public String prefix; //标签

    /**
     * Untyped map kept beside the JSONArray sale_type_maps; both may be null.
     */
    public Map<String, Object> sale_type_info;

    public String cover_image; //商品大图
    public String brand_id; //品牌ID
    public String brand_name; //品牌名称
    public boolean liked;

}
