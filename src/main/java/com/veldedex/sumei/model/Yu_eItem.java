/*
 * One record in which state and _state are integers and state_str is a string; every other field,
 * amounts and times included, is a string.
 */
package com.veldedex.sumei.model;

public class Yu_eItem {

	public String gc_sn;
	public String ugc_id;
	public String text;
	public String ctime;
	public String user_id;
	public String end_time;
	public String from_time;
	public String title;
	public String user_name;
	public String amount;
	public String prefix;
	public String alt;
	public String type;

	public int state;
	public String state_str;
	public int _state;
}
