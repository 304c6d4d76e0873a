/*
 * Goods record mixing typed fields with raw org.json data: sale_type_maps stays a JSONArray, price
 * and market_price are ints, while stock and weight stay Strings.
 */
package com.veldedex.sumei.model;

import java.util.Map;

import org.json.JSONArray;

/**
 * Description  :法国直邮 商品信息Bean
 */

public class BannerGoodsInfoItem {
    public String title_desc;//左上角的标签
    /**
     * Untyped map; each value must be cast by whoever reads it.
     */
    public Map<String, Object> sale_type_info;
    public JSONArray sale_type_maps;
    public String region;//右上角的区域文字
    public String goods_name;

    public String activity_txt;
    public String cover_image;
    /**
     * Nested layout data with no initializer, so it is null until assigned.
     */
    public GoodsInfos goodsInfos;
    public int if_special;
    public boolean liked;
    public String goods_id;
    public int market_price;
    public String tags;
    public int wishes;
    public String default_image;
    public String brand_name;
    public String default_thumb;
    public String zhekou;
    public String description;
    public String stock;
    public String weight;
    public String suffix;
    public String country;
    public int view_wishes;
    public String short_goods_name;
    public int sale_type;
    public String prefix;
    public String cate_name;
    public int price;
}
