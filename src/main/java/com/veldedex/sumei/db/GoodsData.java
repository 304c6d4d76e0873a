package com.veldedex.sumei.db;

/**
 * 保存商品相关信息
 * 
 */
public class GoodsData {
	/**
	 * Static and not persisted; price and quantity are kept as strings, not numbers.
	 */
	public static String order_sn; 
	public static String goods_image;//商品图片Url
	public static String goods_name;//商品名称
	public static String goods_price;//商品价格
	public static String goods_num;//购买数量
	public static String goods_id;//商品ID
}
