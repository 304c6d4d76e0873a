/*
 * Order summary whose lists package_goods_name, express_list and goods_list start empty, while
 * address, wallet, express and activity start null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description:订单相关
 */

public class OrderInfo {


    public OrderInfoAddress address;
    public Wallet wallet;
    public String bar_image; //购物车滚动的地址  可能为null

    public ArrayList<String> package_goods_name = new ArrayList<String>();//赠品名称

    public int can_select_change; //赠品列表选中变化用到的判断值
    public String change_display_name; // 换赠品中的名称
    public ReturnReturnExpress express; //物流信息

    /*可选项,类型是{},可能为空*/
    public JSONObject activity;


    public int can_package; //判断订单是否可以多拿一个赠品
    /**
     * Unlike the other lists here, this one has no initializer and is null until assigned.
     */
    public ArrayList<OrderInfoCoupon> coupon;

    public ArrayList<ReturnReturnExpress> express_list = new ArrayList<ReturnReturnExpress>();//物流信息列表

    /**
     * Amounts are doubles here, unlike the String amounts in OrderInfoCoupon.
     */
    public double goods_amount;//商品金额

    public ArrayList<OrderInfoGoods> goods_list = new ArrayList<OrderInfoGoods>();

    public double order_amount; //总金额
    public String user_name;
    public String user_id;


}
