/*
 * Writes a PayResultEntity's fields as child elements of a payResult root with no attributes, in
 * the map's insertion order. It returns "" if writing fails.
 */
package cn.com.lordavo.plugin.unionpay.xml;

import cn.com.lordavo.android.uxjwrapper.XMLSynthesizer;
import cn.com.lordavo.plugin.unionpay.entity.PayResultEntity;

import java.io.IOException;
import java.util.HashMap;

/**
 * 支付结果转XML，可由PayforOrderDecoder读回
 */
public class PayResultSerializer {

	public static String toXml(PayResultEntity entity) {
		try {
			return new XMLSynthesizer().Synthesize("payResult",
					new HashMap<String, String>(), entity.getValues());
		} catch (IOException e) {
			return "";
		}
	}
}
