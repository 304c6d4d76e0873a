/*
 * One money detail row that pairs a display text with an amount string.
 */
package com.veldedex.sumei.model;

public class ReturnGoodsMoney {
	public String txt;
	public String money;
}
