package com.veldedex.sumei.model;

import org.json.JSONObject;

/**
 * Description:听说模块:消息详情
 */

public final class MyMessageInfo {

    /**
     * Holds the message as raw JSON; the class is final, so it has no subclasses.
     */
    public JSONObject object;
}
