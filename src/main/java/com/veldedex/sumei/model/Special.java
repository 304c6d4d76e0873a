package com.veldedex.sumei.model;

import java.util.ArrayList;

public class Special {
	public String key;
	public String name;
	public String txt;
	/**
	 * Not initialized here, so it is null until assigned.
	 */
	public ArrayList<DetailImgItem> list;
}
