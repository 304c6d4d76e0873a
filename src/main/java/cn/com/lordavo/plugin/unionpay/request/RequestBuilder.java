/*
 * Builds gateway request XML. request puts the type in a type attribute on a request root and
 * writes each name/value pair as a child element in the order given. build fills the init request
 * from the global Configure values.
 */
package cn.com.lordavo.plugin.unionpay.request;

import cn.com.lordavo.android.uxjwrapper.XMLSynthesizer;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网关请求报文：&lt;request type="类型"&gt;&lt;元素&gt;值&lt;/元素&gt;...&lt;/request&gt;
 */
public class RequestBuilder {

	/**
	 * 初始化请求
	 * 
	 * @param configVersion 本地配置版本
	 * @param orderXml 商户订单XML
	 */
	public static String build(String configVersion, String orderXml) {
		return request("init", "version", Constants.VERSION, "configVersion",
				configVersion, "pluginSerialNo", Configure.pluginSerialNo,
				"appVersion", Configure.appVersion, "terminalPhysicalNo",
				Configure.terminalPhysicalNo, "terminalModel",
				Configure.terminalModel, "terminalOs", Configure.terminalOs,
				"order", orderXml);
	}

	/**
	 * @param namesAndValues 元素名与值交替；null值写作"null"
	 */
	public static String request(String type, String... namesAndValues) {
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("type", type);
		Map<String, String> elems = new LinkedHashMap<String, String>();
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException. A
		// repeated name keeps its first position but takes the last value.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			elems.put(namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
		}
		try {
			return new XMLSynthesizer().Synthesize("request", attrs, elems);
		} catch (IOException e) {
			// On failure the request is "" instead of null.
			return "";
		}
	}
}
