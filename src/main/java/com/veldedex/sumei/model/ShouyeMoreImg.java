/*
 * Three image path strings for one item: cover, default and thumbnail.
 */
package com.veldedex.sumei.model;

public class ShouyeMoreImg {
	public String cover_image;
	public String default_image;
	public String default_thumb;
}
