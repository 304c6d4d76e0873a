package cn.com.lordavo.plugin.unionpay.entity;

/**
 * 插件配置
 */
public class ConfigEntity extends BaseEntity {

	private String version = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
