/*
 * Collects the pay result fields in a LinkedHashMap keyed by element name, so PayResultSerializer
 * writes them in the order the setters were first called. Setting a field again replaces its value
 * but keeps its position. Null values are stored as given.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 返回商户的支付结果，元素名与PayforOrderXmlEntity一致
 */
public class PayResultEntity extends BaseEntity {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * Returns the live map, not a copy, so any change made through it also changes the serialized
	 * result.
	 */
	public Map<String, String> getValues() {
		return values;
	}

	public void setRespCode(String respCode) {
		values.put("respCode", respCode);
	}

	public void setRespDesc(String respDesc) {
		values.put("respDesc", respDesc);
	}

	public void setMerchantId(String merchantId) {
		values.put("merchantId", merchantId);
	}

	public void setMerchantOrderAmt(String merchantOrderAmt) {
		values.put("merchantOrderAmt", merchantOrderAmt);
	}

	public void setMerchantOrderId(String merchantOrderId) {
		values.put("merchantOrderId", merchantOrderId);
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		values.put("merchantOrderTime", merchantOrderTime);
	}

	public void setCupsQid(String cupsQid) {
		values.put("cupsQid", cupsQid);
	}

	public void setCupsRespCode(String cupsRespCode) {
		values.put("cupsRespCode", cupsRespCode);
	}

	public void setCupsTraceNum(String cupsTraceNum) {
		values.put("cupsTraceNum", cupsTraceNum);
	}

	public void setCupsTraceTime(String cupsTraceTime) {
		values.put("cupsTraceTime", cupsTraceTime);
	}
}
