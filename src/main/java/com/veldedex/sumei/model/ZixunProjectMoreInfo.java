package com.veldedex.sumei.model;

public class ZixunProjectMoreInfo {
	/**
	 * isTitle starts false; info starts as a non-null empty object.
	 */
	public boolean isTitle;
	public String part_id;
	public String part_name;
	public String bgcolor;
	public ZixunProjectInfo info = new ZixunProjectInfo();
}
