/*
 * One tracking entry: two time strings and the context text.
 */
package com.veldedex.sumei.model;

public class Wuliudetail {

	public String time;
	public String ftime;
	public String context;

}
