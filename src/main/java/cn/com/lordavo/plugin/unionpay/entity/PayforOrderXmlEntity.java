/*
 * Read-only view over the element map from XmlValues. Each getter looks up one element name and
 * returns "" when it is absent, so callers get "" instead of null.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.util.HashMap;

/**
 * 支付订单应答，取自XML各元素，缺少的元素为""
 */
public class PayforOrderXmlEntity extends BaseEntity {

	private final HashMap<String, String> values;

	public PayforOrderXmlEntity(HashMap<String, String> values) {
		// Keeps the given map itself, so later changes to that map show through the getters.
		this.values = values;
	}

	private String get(String name) {
		String value = values.get(name);
		return value == null ? "" : value;
	}

	public String getMerchantName() {
		return get("merchantName");
	}

	public String getMerchantOrderAmt() {
		return get("merchantOrderAmt");
	}

	public String getMerchantOrderId() {
		return get("merchantOrderId");
	}

	public String getMerchantOrderTime() {
		return get("merchantOrderTime");
	}

	public String getMerchantOrderDesc() {
		return get("merchantOrderDesc");
	}

	public String getCupsQid() {
		return get("cupsQid");
	}

	public String getRespCode() {
		return get("respCode");
	}

	public String getRespDesc() {
		return get("respDesc");
	}

	public String getMerchantId() {
		return get("merchantId");
	}

	public String getCupsRespCode() {
		return get("cupsRespCode");
	}

	public String getCupsTraceNum() {
		return get("cupsTraceNum");
	}

	public String getCupsTraceTime() {
		return get("cupsTraceTime");
	}
}
