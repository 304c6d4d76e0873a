/*
 * Wraps the element map from XmlValues in a PayforOrderXmlEntity. UiHandler uses it for the pay
 * reply, and it also reads XML written by PayResultSerializer.
 */
package cn.com.lordavo.plugin.unionpay.decoder;

import cn.com.lordavo.plugin.unionpay.entity.PayforOrderXmlEntity;

import java.util.HashMap;

/**
 * 支付订单应答（及返回商户的支付结果）解析
 */
public class PayforOrderDecoder {

	/**
	 * @return 空或无法解析的XML返回null
	 */
	public PayforOrderXmlEntity getParserData(String xml) {
		HashMap<String, String> values = XmlValues.read(xml);
		return values == null ? null : new PayforOrderXmlEntity(values);
	}
}
