/*
 * Holds four public String values with no constructor logic, accessors or validation.
 */
package com.veldedex.sumei.model;

/**
 * Description  :收款信息
 */
public class Alipayinfo {
    //支付宝收款账户
    public String ALIPAY_PARTNER_ID;
    public String ALIPAY_SELLER_ID;
    public String ALIPAY_PRIVATE_KEY;
    public String ALIPAY_PUBLIC_KEY;
}
