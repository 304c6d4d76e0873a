/*
 * Turns config XML into a ConfigEntity and never returns null. Empty or unparsable XML leaves
 * version as "" and valiteCodeShow as false.
 */
package cn.com.lordavo.plugin.unionpay.decoder;

import cn.com.lordavo.plugin.unionpay.entity.ConfigEntity;

import java.util.HashMap;

/**
 * 配置文件解析；读不出的配置版本为""，不要求短信验证码
 */
public class ConfigParser {

	public ConfigEntity parse(String xml) {
		ConfigEntity entity = new ConfigEntity();
		HashMap<String, String> values = XmlValues.read(xml);
		if (values != null) {
			if (values.get("version") != null) {
				entity.setVersion(values.get("version"));
			}
			// Only the exact text "true" turns the SMS code on.
			entity.setValiteCodeShow("true".equals(values.get("valiteCodeShow")));
		}
		return entity;
	}
}
