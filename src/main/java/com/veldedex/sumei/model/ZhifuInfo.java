/*
 * Pairs a raw tenpay JSON object with a typed alipay object.
 */
package com.veldedex.sumei.model;

import org.json.JSONObject;

public class ZhifuInfo {
	public JSONObject tenpay;
	public Alipayinfo alipay;

}
