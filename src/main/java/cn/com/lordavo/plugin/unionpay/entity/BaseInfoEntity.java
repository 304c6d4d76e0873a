/*
 * Data holder for the common reply fields: serial number, message, response code, config file,
 * checksum and session ID. It extends BaseEntity and is Serializable; every field is a String with
 * a plain getter and setter.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;

public class BaseInfoEntity extends BaseEntity implements Serializable{

	/*
	 * 流水号
	 */
	private String serialNo = "";

	/*
	 * 消息
	 */
	private String message = "";

	/*
	 * 响应码
	 */
	private String respCode = "";

	/*
	 * 配置
	 */
	private String configFile = "";
	
	/*
	 * 校验和
	 */
	private String checksum = "";
	
	/*
	 * sessionId
	 */
	private String sessionId = "";
	/*
	 * 获取流水号
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/*
	 * 设置流水号
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getMessage() {
		return message;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getChecksum() {
		return checksum;
	}
	
	
}
