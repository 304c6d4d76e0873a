/*
 * One comment item as raw JSON; huifuArray starts as an empty JSONArray while object starts null.
 */
package com.veldedex.sumei.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description  :全部评论里item数据
 */
public class FloorInfo {

    public JSONObject object;
    public JSONArray huifuArray = new JSONArray();
}
