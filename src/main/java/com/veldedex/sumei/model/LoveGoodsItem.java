/*
 * Liked goods entry; unlike GoodsInfoItem, weight and stock are ints and ctime a long, and tags
 * come both as a String and as the tag_arr list.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description  :听说里的喜欢商品信息
 */
public class LoveGoodsItem {

    /*商品条形绿标用到的*/
    public int if_special;
    public Map<String, Object> sale_type_info;
    public String brand_name;
    public int wishes;
    public String default_image;
    public String sale_type;
    public String cate_name;
    public String price;
    public long ctime;
    public String title_desc;
    public int weight;
    public int stock;
    public boolean liked;
    public String tags;
    public String default_thumb;
    public String goods_id;
    public   String goods_name;
    public int market_price;
    /**
     * Null until assigned and kept separate from the tags String above.
     */
    public ArrayList<String> tag_arr;

}
