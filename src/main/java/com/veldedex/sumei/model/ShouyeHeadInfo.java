/*
 * An icon and a text with a list of Recommend items that starts empty.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class ShouyeHeadInfo {
	public String icon;
	public String txt;
	public ArrayList<Recommend> list = new ArrayList<>();
}
