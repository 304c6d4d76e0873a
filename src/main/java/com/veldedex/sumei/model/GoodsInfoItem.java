/*
 * Goods list entry with nearly the same fields as BannerGoodsInfoItem, except that price is a
 * String here instead of an int, and goods_peak and is_display_bar are added.
 */
package com.veldedex.sumei.model;

import java.util.Map;

import org.json.JSONArray;

/**
 * Description  :商品列表信息，主要是有些属性
 */

public class GoodsInfoItem {



    public String goods_peak;

    public int if_special;
    /**
     * Untyped values; readers must cast each entry.
     */
    public Map<String, Object> sale_type_info;
    public JSONArray sale_type_maps;
    public String brand_name;
    public String prefix;
    public String stock;
    public String title_desc;
    public String suffix;
    public String description;
    public String cover_image;
    public String default_thumb;
    public String short_goods_name;
    public String region;
    public String tags;
    public String country;
    public String cate_name;
    public GoodsInfos goodsInfos;
    public int market_price;
    public String zhekou;
    public String goods_id;
    public String goods_name;
    public int view_wishes;
    public int wishes;
    public boolean liked;
    public String default_image;
    public String activity_txt;
    public String weight;
    public int sale_type;
    public String price;

    /**
     * An int, not a boolean, so readers compare it numerically.
     */
    public int is_display_bar;

}
