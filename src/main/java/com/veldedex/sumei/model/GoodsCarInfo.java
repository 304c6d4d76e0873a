/*
 * Cart summary; list starts empty, total_count is an int, but total_price and dis_count stay
 * Strings and need parsing before arithmetic.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

/**
 * Description  :购物车报告
 */
public class GoodsCarInfo {

    public String change_txt;
    public String dis_count;//折扣
    public String coupon_id;
    public String coupon_txt;
    public ArrayList<GoodscarGoodsInfo> list = new ArrayList<GoodscarGoodsInfo>();
    public int total_count;//商品总数
    public String total_price;//商品总金额
}
