/*
 * Holds name, code, token and remark for a BaseEntity subclass; values are written only through
 * setters here and each stays null until set.
 */
package cn.com.lordavo.plugin.unionpay.entity;

public class ParamEntity extends BaseEntity {

	private String name;
	private String code;
	private String token;
	private String remark;

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
