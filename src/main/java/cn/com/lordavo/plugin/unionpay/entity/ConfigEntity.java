/*
 * Config values filled by ConfigParser. version starts as "", so a config that could not be read
 * has an empty version instead of null.
 */
package cn.com.lordavo.plugin.unionpay.entity;

/**
 * 插件配置
 */
public class ConfigEntity extends BaseEntity {

	private String version = "";
	// 支付时是否要求短信验证码
	private boolean valiteCodeShow;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isValiteCodeShow() {
		return valiteCodeShow;
	}

	public void setValiteCodeShow(boolean valiteCodeShow) {
		this.valiteCodeShow = valiteCodeShow;
	}
}
