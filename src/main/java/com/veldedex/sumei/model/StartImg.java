/*
 * A flag and a count with a list of StartImgItem entries that stays null until it is assigned.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class StartImg {
	public String flag;
	public int count;
	public ArrayList<StartImgItem> list;
}
