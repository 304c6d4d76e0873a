/*
 * Final class wrapping one JSONObject, null until assigned; it cannot be subclassed.
 */
package com.veldedex.sumei.model;

import org.json.JSONObject;

/**
 * Description:听说模块:消息详情
 */

public final class MyMessageInfo {

    public JSONObject object;
}
