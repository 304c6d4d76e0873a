/*
 * Adds the config version to the fields inherited from BaseInfoEntity, which InitResponseParser
 * fills.
 */
package cn.com.lordavo.plugin.unionpay.entity;

/**
 * 初始化应答：基本信息加配置版本
 */
public class InitResponseEntity extends BaseInfoEntity {

	private String configVersion;

	public String getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}
}
