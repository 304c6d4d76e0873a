/*
 * Holds one item's display type, hint and counts as strings, with its images in a list that starts
 * empty.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class ShouyeMoreItem {
	public String id;
	public String display_type;
	public String hint;

	public String remainder_count;
	public String hint_count;
	public String display_kind;
	public ArrayList<ShouyeMoreImg> imgList = new ArrayList<>();
}
