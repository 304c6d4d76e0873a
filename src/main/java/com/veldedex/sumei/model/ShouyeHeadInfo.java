package com.veldedex.sumei.model;

import java.util.ArrayList;

public class ShouyeHeadInfo {
	public String icon;
	public String txt;
	/**
	 * Starts empty, not null, so it can be iterated directly.
	 */
	public ArrayList<Recommend> list = new ArrayList<>();
}
