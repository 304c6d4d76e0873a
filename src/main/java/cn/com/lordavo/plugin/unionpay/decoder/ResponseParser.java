/*
 * Reads respCode and imageUrl from a gateway reply and gives null for empty or unparsable XML. An
 * absent element replaces the "" default with null.
 */
package cn.com.lordavo.plugin.unionpay.decoder;

import cn.com.lordavo.plugin.unionpay.entity.ResponseEntity;

import java.util.HashMap;

/**
 * 卡片图片应答解析
 */
public class ResponseParser {

	public ResponseEntity parse(String xml) {
		HashMap<String, String> values = XmlValues.read(xml);
		if (values == null) {
			return null;
		}
		ResponseEntity entity = new ResponseEntity();
		entity.setRespCode(values.get("respCode"));
		entity.setImageUrl(values.get("imageUrl"));
		return entity;
	}
}
