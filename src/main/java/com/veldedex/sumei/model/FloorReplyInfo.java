/*
 * Wraps a single reply JSONObject, null until assigned; no parsing happens here.
 */
package com.veldedex.sumei.model;

import org.json.JSONObject;

/**
 * Description  :全部评论所回复的信息
 */
public class FloorReplyInfo {
   public JSONObject object;
}
