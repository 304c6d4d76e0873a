/*
 * Holds one goods entry with its old and new price, stock and image, every value kept as a string.
 */
package com.veldedex.sumei.model;

public class ShangouYugaoInfo {
	public String icon;
	public String goods_name;
	public String old_price;
	public String new_price;
	public String goods_image;
	public String flash_stock;
	public String goods_prefix;
	public String short_goods_name;
	public String goods_id;

}
