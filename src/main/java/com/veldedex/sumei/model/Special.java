/*
 * A keyed group with a name and a text; its list stays null until it is assigned.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class Special {
	public String key;
	public String name;
	public String txt;
	public ArrayList<DetailImgItem> list;
}
