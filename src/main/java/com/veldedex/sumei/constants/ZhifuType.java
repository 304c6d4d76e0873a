package com.veldedex.sumei.constants;

/**
 * 支付的类型
 */
public class ZhifuType {
    // 支付方式-支付宝
    public static final String ALIPAY_TYPE = "alipay";

    // 支付方式-微信
    public static final String TENCENTPAY_TYPE = "tenpay";

}
