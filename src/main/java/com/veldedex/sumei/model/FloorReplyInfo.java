package com.veldedex.sumei.model;

import org.json.JSONObject;

/**
 * Description  :全部评论所回复的信息
 */
public class FloorReplyInfo {
   /**
    * Wraps one raw JSON object, which is null until assigned.
    */
   public JSONObject object;
}
