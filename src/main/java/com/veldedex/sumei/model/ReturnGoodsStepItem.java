/*
 * One step entry with a numeric id and a display name.
 */
package com.veldedex.sumei.model;

public class ReturnGoodsStepItem {
	public int id;
	public String name;
}
