/*
 * Serializable holder for the card number and phone number that are passed to the result screen.
 */
package cn.com.lordavo.plugin.unionpay.entity;

/**
 * 支付所用银行卡
 */
public class CardInfo extends BaseEntity {

	private final String cardNo;
	private final String phoneNo;

	public CardInfo(String cardNo, String phoneNo) {
		this.cardNo = cardNo;
		this.phoneNo = phoneNo;
	}
}
