/*
 * One page of Yu_eItem results; next is a boxed Boolean, so it can be null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class Yu_e {

	public String total;
	public int pages;
	public Boolean next;
	public ArrayList<Yu_eItem> list;

}
