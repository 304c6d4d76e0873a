/*
 * Holds one return or refund record as flat public fields, most of them strings, plus five lists
 * for steps, kinds, return express options, image paths and money detail rows. Nothing here parses
 * or checks values, so whoever fills the object sets each field directly.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class ReturnGoodsInfo {
	public String refund_id;
	public String refund_sn;
	public String user_id;
	public String seller_id;
	public String admin_id;
	public String order_id;

	public String freight;

	public String order_sn;
	public int current_step;

	public String refund_kind;
	public String refund_status;
	public String refund_status_new;
	public String refund_status_txt;
	public String refund_status_point;
	public String refund_desc;
	public String refund_money;
	public String refund_goods_money;
	public String is_agree_refund;
	public String is_agree_refund_freight;
	public String refund_coupon_money;
	public String ctime;
	public String utime;
	public String express_code;// 返回物流单号相关
	// 服务站地址+tel
	public String refund_address;

	public String order_amount;
	public String consignee;
	public String phone_mob;
	public String express_name;
	public String express_company;
	public String admin_desc;
	public String result_discretion;

	public String card_no;

	/**
	 * These five lists start empty rather than null, so code can append to or iterate them before
	 * any data arrives.
	 */
	public ArrayList<ReturnGoodsStepItem> stepList = new ArrayList<>();
	public ArrayList<ReturnGoodsKind> kindList = new ArrayList<>();
	public ArrayList<ReturnReturnExpress> expressList = new ArrayList<>();
	public ArrayList<String> imgList = new ArrayList<>();
	// 金额明细
	public ArrayList<ReturnGoodsMoney> moneyList = new ArrayList<>();
}
