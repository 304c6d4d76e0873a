/*
 * Detail record for one goods entry mixing typed fields, lists of small key/value beans and raw
 * org.json objects left unparsed. No field has an initializer, so every reference, lists included,
 * is null until assigned. Price fields differ in type: market_price is a double while price and
 * cost_price are Strings, so comparing them requires parsing first.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description  :商品详情
 */
public class GoodsDetail {
    public JSONObject huodong;
    /**
     * Same DetailGuessLove type as one_brand below; either may be null on its own.
     */
    public DetailGuessLove more_love;
    public JSONObject activity;
    public String ad_footer;
    public String prefix;
    public ArrayList<String> images;
    public String promise_image;
    public String goods_id;
    public String share_title;
    public String region;
    public String shares;
    public String sale_type;
    public JSONObject keywords;
    public Map<String, Object> bar;
    public String video_url;
    public String price;
    public String status;
    public String sale_time;
    public String orders;

    public DetailGuessLove one_brand;

    /**
     * More_sale, More_property and Promise entries are each just a key and value pair of Strings.
     */
    public ArrayList<More_sale> more_sale;
    public String goods_name;
    public String brand_name;
    public String share_desc;
    public String ctime;

    /**
     * 品牌数据
     */
    public JSONObject brand;

    /**
     * A second brand JSONObject kept apart from brand; the two are set independently.
     */
    public JSONObject brands;

    public String brand_id;

    public ArrayList<Promise> promise;
    public String description;
    public String stock;
    public String tags;
    public String if_codpay;
    public double market_price;
    public ArrayList<More_property> more_property;
    public ArrayList<Special> special;

    public String views;
    public String wishes;
    public boolean liked;
    public boolean notified;
    /**
     * Cover dimensions are ints, unlike the String cover_image URL they describe.
     */
    public int cover_image_height;
    public int cover_image_width;
    public String recommend;
    public String utime;
    public String cost_price;
    public String cate_id_1;
    public String cate_id_2;
    public String cate_id;
    public String cate_name_1;
    public String cate_name_2;
    public String cate_name;
    public String freight_template_id;
    public String country;
    public String store_id;
    public String default_image;
    public String default_thumb;
    public String erp_id;
    public String sent_image;
    public String title_desc;
    public String view_wishes;
    public String sku;
    public String cover_image;
    public String sales;

    public String error_detail;

}
