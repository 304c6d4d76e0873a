/*
 * One goods entry with its name, short name, prefix and three image paths.
 */
package com.veldedex.sumei.model;

public class XinpinYugaoInfo {
	public String goods_id;
	public String goods_name;
	public String cover_image;
	public String default_image;
	public String default_thumb;
	public String short_goods_name;
	public String prefix;

}
