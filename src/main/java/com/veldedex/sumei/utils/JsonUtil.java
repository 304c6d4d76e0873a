/*
 * Turns a JSONObject into nested Maps and Lists, recursing through objects and arrays alike.
 */
package com.veldedex.sumei.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtil {
	/**
	 * JSON对象转Map，嵌套的对象和数组转为Map和List；null时返回null
	 */
	public static Map<String, Object> jsonObjtoMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// A JSON null comes back from opt as JSONObject.NULL, and toValue passes it through,
			// so the map holds JSONObject.NULL, not Java null.
			map.put(key, toValue(json.opt(key)));
		}
		return map;
	}

	/**
	 * {"a":[1,{"b":2}]} becomes {a=[1,{b=2}]}. Numbers, strings and booleans are returned as they
	 * are.
	 */
	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return jsonObjtoMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.opt(i)));
			}
			return list;
		}
		return value;
	}
}
