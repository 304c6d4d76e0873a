package com.veldedex.sumei.model;

import org.json.JSONArray;

/**
 * Description  :上周hot top的商品item
 */
public class LastWeekHotGoodsInfo {

   public String cover_image;//图片
   public String default_image;//小图
   public String goods_id;//商品ID
   public String short_goods_name;//商品简化名称，一般用于推荐位名称
   public String goods_peak;//上周高峰
   public String sale_time;//出售时间
   /**
    * price is a String here; parse it before arithmetic.
    */
   public String price;//价格
   public String prefix;//前缀
   public String default_thumb;//小图
   /**
    * Raw JSON array; the caller reads its elements.
    */
   public JSONArray sale_type_maps;
   public int if_special;
   public String goods_name;//商品名称
}
