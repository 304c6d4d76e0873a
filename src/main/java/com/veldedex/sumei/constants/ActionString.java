/*
 * Holds shared constants: broadcast action strings that all start with
 * "com.ymall.presentshop.goodsinfo", order status codes kept as strings, and integer
 * request/result codes. Codes 1 to 16 form pairs, an odd request code followed by its even result
 * code; codes 21 to 25 stand alone.
 */
package com.veldedex.sumei.constants;

/**
 * 发送广播的action描述
 */
public class ActionString {

    /**
     * This is the base action. The others extend it with more dot-separated segments, and actions
     * are compared as whole strings, so this one never matches them.
     */
    public static final String GOODS_INFO_ACTION = "com.ymall.presentshop.goodsinfo.action";

    public static final String GOODS_INFO_SEARCH_ACTION = "com.ymall.presentshop.goodsinfo.search.action";

    public static final String GOODS_INFO_SORT_ACTION = "com.ymall.presentshop.goodsinfo.sort.action";

    /**
     * Setting and deleting an address differ only in the "set"/"del" segment; both strings must
     * stay distinct so the two events can be told apart.
     */
    public static final String SET_SHOUHUOREN_ADDR = "com.ymall.presentshop.goodsinfo.set.shouhuorenaddr";

    public static final String DEL_SHOUHUOREN_ADDR = "com.ymall.presentshop.goodsinfo.del.shouhuorenaddr";


    /**
     * Shares the "set" segment with the address action and differs only in its final segment.
     */
    public static final String MYLIKE_OPERATE = "com.ymall.presentshop.goodsinfo.set.mylike";

    /**
     * 订单等待付款状态
     */
    public static final String ORDER_STATUS_WAITPAY = "10";

    /**
     * 订单完成状态
     */
    public static final String ORDER_STATUS_OK = "14";

    /**
     * 订单取消状态
     */
    public static final String ORDER_STATUS_CANCEL = "100";

    /**
     * 商品搜索的请求码拟定
     */
    public static final int SEARCH_REQUEST_CODE = 1;

    /**
     * 商品搜索的返回码拟定
     */
    public static final int SEARCH_RESULT_CODE = 2;


    /**
     * 退款申请列表请求码拟定
     */
    public static final int TUIKUAN_REQUEST_CODE = 3;

    /**
     * 退款申请列表返回码拟定
     */
    public static final int TUIKUAN_RESULT_CODE = 4;


    /**
     * 选择可用地址请求码拟定
     */
    public static final int CHANGE_ADDR_REQUESTCODE = 5;

    /**
     * 选择可用地址返回码拟定
     */
    public static final int CHANGE_ADDR_RESULTCODE = 6;

    /**
     * 选择可用优惠券请求码拟定
     */
    public static final int COUPN_REQUESTCODE = 7;

    /**
     * 选择可用优惠券返回码拟定
     */
    public static final int COUPN_RESULTCODE = 8;

    /**
     * 订单待支付请求码拟定
     */
    public static final int WAITINGPAY_REQUESTCODE = 9;

    /**
     * 订单待支付返回码拟定
     */
    public static final int WAITINGPAY_RESULTCODE = 10;

    /**
     * 订单详情请求码拟定
     */
    public static final int GOODSDETAIL_REQUESTCODE = 11;

    /**
     * 订单详情返回码拟定
     */
    public static final int GOODSDETAIL_RESULTCODE = 12;

    /**
     * 选择可用银行卡请求码拟定
     */
    public static final int BANK_REQUESTCODE = 13;

    /**
     * 选择可用银行卡返回码拟定
     */
    public static final int BANK_RESULTCODE = 14;

    /**
     * 领取优惠券请求码拟定
     */
    public static final int LINGQU_YHQ_REQUESTCODE = 15;

    /**
     * 领取优惠券返回码拟定
     */
    public static final int LINGQU_YHQ_RESULTCODE = 16;

    /**
     * 选择物流
     */
    public static final int SELECT_WULIU = 21;

    /**
     * From 22 on, codes have no paired result code, unlike 1 to 16. The names match endpoint
     * constants in InterfaceParams, but these values are ints, not paths.
     */
    public static final int GIFT_CARD = 22;

    public static final int EXPRESS = 23;

    public static final int GIFT_BOX = 24;

    public static final int CHANGE_GOODS = 25;

}
