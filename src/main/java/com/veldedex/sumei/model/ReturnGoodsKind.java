/*
 * One selectable kind entry: a name and an id with a selection flag.
 */
package com.veldedex.sumei.model;

public class ReturnGoodsKind {
	public boolean select;
	public String name;
	public String id;
}
