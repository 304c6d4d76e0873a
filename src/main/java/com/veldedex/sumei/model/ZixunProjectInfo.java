/*
 * One part and item pair with a background color and a selection flag.
 */
package com.veldedex.sumei.model;

public class ZixunProjectInfo {
	public String part_id;
	public String part_name;
	public boolean select;
	public String bgcolor;
	public String item_id;
	public String item_name;
}
