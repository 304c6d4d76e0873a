/*
 * Holds the respCode and imageUrl read by ResponseParser. Both start as "", but the parser can set
 * them to null.
 */
package cn.com.lordavo.plugin.unionpay.entity;

/**
 * 卡片图片应答
 */
public class ResponseEntity extends BaseEntity {

	private String respCode = "";
	private String imageUrl = "";

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
