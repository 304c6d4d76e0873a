/*
 * One image entry: title, description, url, image id and phone type.
 */
package com.veldedex.sumei.model;

public class StartImgItem {
	public String title;
	public String desc;
	public String url;
	public String image_id;
	public String phone_type;
}
