/*
 * Wraps a raw JSON object together with a selection flag.
 */
package com.veldedex.sumei.model;

import org.json.JSONObject;

public class ShouyeTypeInfo {
	public boolean select;
	public JSONObject object;
}
