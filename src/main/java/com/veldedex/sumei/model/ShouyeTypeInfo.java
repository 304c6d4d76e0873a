package com.veldedex.sumei.model;

import org.json.JSONObject;

public class ShouyeTypeInfo {
	public boolean select;
	/**
	 * Keeps the raw JSONObject; select starts false.
	 */
	public JSONObject object;
}
