/*
 * A row flagged by isTitle, with part fields and a nested info object that starts non-null.
 */
package com.veldedex.sumei.model;

public class ZixunProjectMoreInfo {
	public boolean isTitle;
	public String part_id;
	public String part_name;
	public String bgcolor;
	public ZixunProjectInfo info = new ZixunProjectInfo();
}
