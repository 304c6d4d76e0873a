/*
 * One page of YouhuiquanItem results with a next flag, a page count and an item count.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class Youhuiquan {
	public boolean next;
	public int pages;
	public String count;
	public ArrayList<YouhuiquanItem> list;
}
