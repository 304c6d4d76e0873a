/*
 * Key and value String pair; GoodsDetail holds these in its more_sale list.
 */
package com.veldedex.sumei.model;

/**
 * Description  :更多商品信息
 */
public class More_sale {
   public String key;
   public String value;
}
