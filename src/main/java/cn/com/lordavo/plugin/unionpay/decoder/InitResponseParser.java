/*
 * Copies the init reply's elements onto an InitResponseEntity, with respDesc going into the
 * message field. Empty or unparsable XML gives null instead of an entity.
 */
package cn.com.lordavo.plugin.unionpay.decoder;

import cn.com.lordavo.plugin.unionpay.entity.InitResponseEntity;

import java.util.HashMap;

/**
 * 初始化应答解析，缺少的元素为null
 */
public class InitResponseParser {

	public InitResponseEntity parse(String xml) {
		HashMap<String, String> values = XmlValues.read(xml);
		if (values == null) {
			return null;
		}
		InitResponseEntity entity = new InitResponseEntity();
		// An element that is absent stays null, because HashMap.get returns null for a missing
		// key.
		entity.setRespCode(values.get("respCode"));
		entity.setMessage(values.get("respDesc"));
		entity.setSessionId(values.get("sessionId"));
		entity.setSerialNo(values.get("serialNo"));
		entity.setConfigVersion(values.get("configVersion"));
		entity.setConfigFile(values.get("configFile"));
		entity.setChecksum(values.get("checksum"));
		return entity;
	}
}
