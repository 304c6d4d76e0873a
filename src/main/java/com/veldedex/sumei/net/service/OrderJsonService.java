/*
 * Wraps the order, checkout, gift-box and greeting-card server endpoints. Each public method sends
 * one request through a NetRequestService built from the given Context, then unpacks a JSON
 * envelope whose "status" must be 200 and whose payload sits under "data". The two checkout
 * methods share private parsers for goods, address, express, coupon and wallet data to fill an
 * OrderInfo, while the submit methods hand the raw response string back for the caller to parse.
 * Parse or request failures return null, and mNeedCach, set through setNeedCach, is passed as the
 * cache flag on every later request.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.GiftBox;
import com.veldedex.sumei.model.GiftBoxInfo;
import com.veldedex.sumei.model.GiftCardInfo;
import com.veldedex.sumei.model.OrderGoodsDetail;
import com.veldedex.sumei.model.OrderInfo;
import com.veldedex.sumei.model.OrderInfoAddress;
import com.veldedex.sumei.model.OrderInfoCoupon;
import com.veldedex.sumei.model.OrderInfoGoods;
import com.veldedex.sumei.model.ReturnReturnExpress;
import com.veldedex.sumei.model.Wallet;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderJsonService {
	private NetRequestService mNetRequService;
	private Context mContext;
	private static final String TAG = "OrderJsonService";
	public int code = -1;
	public boolean mNeedCach = false;
	
	/**
	 * The same Context is used to create the request service and to show error toasts in the
	 * checkout methods.
	 */
	public OrderJsonService(Context mContext) {
		this.mContext = mContext;
		this.mNetRequService = new NetRequestService(mContext);
	}
	
	/**
	 * Only affects requests made after the call, because each method reads mNeedCach at request
	 * time.
	 */
	public void setNeedCach(boolean b){
		this.mNeedCach = b;
	}
	
	/**
	 * Single-item order confirmation: posts goods_id and quantity to "order/index" and builds an
	 * OrderInfo from "data". Returns null on an empty response, a non-200 status (after toasting
	 * "error_info" when present), a missing "data" object or a JSONException.
	 */
	public OrderInfo order_index(String goods_id, String quantity){
		String url = "order/index";
		Map<String, String> params = new HashMap<String, String>();
		YokaLog.e(TAG, "订单确认接口==goods_id "+goods_id);
		params.put("goods_id", goods_id);
		params.put("quantity", quantity);
		String str = mNetRequService.requestData("POST", url, params, mNeedCach);
		YokaLog.d(TAG, "订单确认接口==str is "+str);
		// 在这里判断一下str
		if (!StringUtil.checkStr(str)) {
			return null;
		}

		// 解析json
		try {
			JSONObject jsonObj = new JSONObject(str);

			// 判断是不是请求失败
			if (200 != jsonObj.optInt("status")) {
				// 请求失败了，提示错误信息
				String errorStr = jsonObj.optString("error_info");
				if (StringUtil.checkStr(errorStr)) 
					ToastUtil.showToast(mContext, 0, errorStr,
							true);
				return null;
			}

			// 没有错误就取data数据
			jsonObj = jsonObj.optJSONObject("data");
			OrderInfo orderInfo = new OrderInfo();
			if (jsonObj == null) {
				return null;
			}

			// 数据解析
			orderInfo.user_id= jsonObj.optString("user_id");
			orderInfo.user_name= jsonObj.optString("user_name");
			// optDouble yields NaN, not 0, when the amount is missing or not numeric.
			orderInfo.goods_amount= jsonObj.optDouble("goods_amount");
			orderInfo.order_amount= jsonObj.optDouble("order_amount");
			// Here "goods" is read with optJSONObject, so the single-object overload wraps the one
			// item in a one-element list; the cart checkout reads it as an array instead.
			orderInfo.goods_list= getOrderGoodsList(jsonObj.optJSONObject("goods"));
			// Both express fields come from the same "express_list" object: getExpress takes its
			// "last_express_info" and getExpressList takes its "list" array.
			orderInfo.express = getExpress(jsonObj.optJSONObject("express_list"));
			orderInfo.express_list= getExpressList(jsonObj.optJSONObject("express_list"));
			orderInfo.address= getAddressInfo(jsonObj.optJSONObject("address")); 
			orderInfo.can_select_change= jsonObj.optInt("can_select_change");
			orderInfo.change_display_name= jsonObj.optString("change_display_name");
			orderInfo.coupon = getOrderInfoCouponList(jsonObj.optJSONArray("coupon"));
			orderInfo.wallet=getWalletData(jsonObj.optJSONObject("wallet"));
			// The activity block is stored as the raw JSONObject, or null when absent, for the
			// caller to read.
			orderInfo.activity=jsonObj.optJSONObject("activity");
			orderInfo.bar_image = jsonObj.optString("bar_image");
			
			return orderInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 上次使用的物流，解析失败时为null
	 * @param obj
	 * @return
	 */
	private ReturnReturnExpress getExpress(JSONObject obj) {
		// Any exception, such as a null obj or a missing "last_express_info" object, lands in the
		// catch, so the method returns either a fully built object or null.
		ReturnReturnExpress og = null;
		JSONObject jsonObj;
		try {
			jsonObj = obj.optJSONObject("last_express_info");
			og = new ReturnReturnExpress();
			og.id = jsonObj.optString("id");
			og.express_id = jsonObj.optString("express_id");
			og.name = jsonObj.optString("name");
			og.freight = jsonObj.optString("freight");
		} catch (Exception e) {
			og = null;
		}
		return og;
	}

	/**
	 * 订单物流
	 * @param obj
	 * @return
	 */
	private ArrayList<ReturnReturnExpress> getExpressList(JSONObject obj) {
		// Any exception while reading, including an absent obj or an absent "list" array, discards
		// the partial list and returns null. An empty array gives an empty list.
		JSONArray jsonListArr;
		ArrayList<ReturnReturnExpress> list = null;
		try {
			YokaLog.e("express list", obj.toString());
			if(obj!=null){
			jsonListArr = obj.optJSONArray("list");
				
			list = new ArrayList<ReturnReturnExpress>();
			for (int i = 0; i < jsonListArr.length(); i++) {
					
				ReturnReturnExpress og = new ReturnReturnExpress();
				// optJSONObject returns null for a non-object element, and the next read then
				// throws into the catch, so one bad element nulls the whole list.
				JSONObject jsonObj = jsonListArr.optJSONObject(i);
					
				og.id = jsonObj.optString("id");
				og.express_id = jsonObj.optString("express_id");
				og.name = jsonObj.optString("name");
				og.code = jsonObj.optString("code");
				og.sort = jsonObj.optString("sort");
				og.freight= jsonObj.optString("freight");
				og.display_name= jsonObj.optString("display_name");
				og.is_default= jsonObj.optString("is_default");
				og.kuaidi100_code= jsonObj.optString("kuaidi100_code");
				YokaLog.e("express name ", og.name+" "+og.display_name);
				list.add(og);
				}
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}

	/**
	 * Cart checkout: joins the goods ids and counts into pipe-separated strings in matching order
	 * and posts them to "order/checkout". For goods 12 with count 1 and 34 with count 2 it sends
	 * goods_ids "12|34" and quantities "1|2". An empty list sends two empty strings.
	 */
	public OrderInfo goodscar_order_index(ArrayList<OrderGoodsDetail> list) {
		String url = "order/checkout";
		String goods_ids = "";
		String quantities = "";
		for(int i=0; i<list.size(); i++){
			OrderGoodsDetail temp = list.get(i);
			goods_ids += temp.goods_id;
			quantities += temp.goods_num;
			// The separator is skipped after the last entry so the strings carry no trailing pipe.
			if(i != list.size()-1){
				goods_ids += "|";
				quantities += "|";
			}
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_ids", goods_ids);
		params.put("quantities", quantities);
		YokaLog.e(TAG, "购物车订单确认接口==url is "+ goods_ids + "  " +quantities);
		String str = mNetRequService.requestData("POST", url, params, mNeedCach);
		YokaLog.e(TAG, "购物车订单确认接口==str is "+str);
		
		// 在这里判断一下str
		if (!StringUtil.checkStr(str)) {
			return null;
		}

		// 解析json
		try {
			JSONObject jsonObj = new JSONObject(str);

			// 判断是不是请求失败
			if (200 != jsonObj.optInt("status")) {
				// 请求失败了，提示错误信息
				String errorStr = jsonObj.optString("error_info");
				if (StringUtil.checkStr(errorStr)) 
					ToastUtil.showToast(mContext, 0, errorStr,
							true);
				return null;
			}

			// 没有错误就取data数据
			jsonObj = jsonObj.optJSONObject("data");
			OrderInfo orderInfo = new OrderInfo();
			if (jsonObj == null) {
				return null;
			}

			// 数据解析
			orderInfo.user_id= jsonObj.optString("user_id");
			orderInfo.user_name= jsonObj.optString("user_name");
			orderInfo.goods_amount= jsonObj.optDouble("goods_amount");
			orderInfo.order_amount= jsonObj.optDouble("order_amount");
			// Unlike order_index, "goods" is read as an array. A non-object element makes
			// getJSONObject throw JSONException, and the catch below then returns null for the
			// whole order.
			orderInfo.goods_list= getOrderGoodsList(jsonObj.optJSONArray("goods"));
			orderInfo.address= getAddressInfo(jsonObj.optJSONObject("address")); 
			orderInfo.can_select_change= jsonObj.optInt("can_select_change");
			orderInfo.change_display_name= jsonObj.optString("change_display_name");
			orderInfo.express = getExpress(jsonObj.optJSONObject("express_list"));
			orderInfo.express_list = getExpressList(jsonObj.optJSONObject("express_list"));
			orderInfo.coupon = getOrderInfoCouponList(jsonObj.optJSONArray("coupon"));
			orderInfo.wallet=getWalletData(jsonObj.optJSONObject("wallet"));
			orderInfo.activity=jsonObj.optJSONObject("activity");
			orderInfo.bar_image = jsonObj.optString("bar_image");
			return orderInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 钱包信息
	 * @param obj
	 * @return
	 */
	private Wallet getWalletData(JSONObject obj) {
		// Returns null when the order carries no wallet block. Every field is kept as a string,
		// with absent keys becoming empty strings.
		YokaLog.d(TAG, "obj is "+obj);
		if(obj==null)
			return null;
		Wallet og = new Wallet();
		
		og.user_id = obj.optString("user_id");
		og.income = obj.optString("income");
		og.outlay = obj.optString("outlay");
		og.amount = obj.optString("amount");
		og.income_amount = obj.optString("income_amount");
		og.outlay_amount = obj.optString("outlay_amount");
		og.ctime = obj.optString("ctime");
		og.utime = obj.optString("utime");
		return og;
	}

	/**
	 * 地址信息
	 * @param obj
	 * @return
	 */
	private OrderInfoAddress getAddressInfo(JSONObject obj) {
		// Null when the order has no "address" object, so callers must handle a missing address.
		if(obj==null)
			return null;
		OrderInfoAddress og = new OrderInfoAddress();
			
		og.addr_id= obj.optString("addr_id");
		og.consignee= obj.optString("consignee");
		og.phone_mob= obj.optString("phone_mob");
		og.region_name= obj.optString("region_name");
		og.address = obj.optString("address");
		
		return og;
	}

	/**
	 * Sends the same request as order_index but returns the unparsed response, which may be null
	 * or empty, for the caller to handle.
	 */
	public String getorder_indexStr(String goods_id, String quantity) {
		String url = "order/index";
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		params.put("quantity", quantity);
		return mNetRequService.requestData("POST", url, params, mNeedCach);
	}
	
	/**
	 * 获取优惠券列表
	 * @param jsonArr
	 * @return couponList
	 */
	private ArrayList<OrderInfoCoupon> getOrderInfoCouponList(JSONArray jsonArr) {
		// A missing "coupon" array yields null, while an empty array yields an empty list.
		if(jsonArr==null)
			return null;
		YokaLog.e("coupon list", jsonArr.toString());
		ArrayList<OrderInfoCoupon> couponList = new ArrayList<OrderInfoCoupon>();
		for (int i = 0; i < jsonArr.length(); i++) {
			// optJSONObject returns null for a non-object element. The next read then throws a
			// NullPointerException, which the callers' JSONException handlers do not catch.
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			OrderInfoCoupon coupon = new OrderInfoCoupon();
			
			coupon.ucpn_id = jsonObj.optString("ucpn_id");
			coupon.coupon_sn = jsonObj.optString("coupon_sn");
			coupon.cpn_id = jsonObj.optString("cpn_id");
			coupon.amount = jsonObj.optString("amount");
			coupon.state = jsonObj.optString("state");
			coupon.user_id= jsonObj.optString("user_id");
			coupon.user_name= jsonObj.optString("user_name");
			coupon.order_id = jsonObj.optString("order_id");
			coupon.goods_amount = jsonObj.optString("goods_amount");
			coupon.order_amount= jsonObj.optString("order_amount");
			coupon.ctime = jsonObj.optString("ctime");
			coupon.utime = jsonObj.optString("utime");
			coupon.title= jsonObj.optString("title");
			coupon.alt = jsonObj.optString("alt");
			coupon.url= jsonObj.optString("url");
			coupon.from_time= jsonObj.optString("from_time");
			coupon.end_time= jsonObj.optString("end_time");
			// The only numeric coupon field, read as a double that becomes NaN when missing. Every
			// other field stays a string.
			coupon.min_order_amount = jsonObj.optDouble("min_order_amount");
			coupon.money = jsonObj.optString("money");
			coupon.times= jsonObj.optString("times");
			coupon.coupon_text= jsonObj.optString("coupon_text");
			coupon.admin_id= jsonObj.optString("admin_id");
			coupon.ip= jsonObj.optString("ip");
			coupon.alert_time= jsonObj.optString("alert_time");
			coupon.state_str= jsonObj.optString("state_str"); // 使用优惠券的说明文字
			
			couponList.add(coupon);
		}
		return couponList;
	}

	/**
	 * 获取商品list（单个商品）
	 * @param jsonObj
	 * @return goodsList
	 */
	private ArrayList<OrderInfoGoods> getOrderGoodsList(JSONObject jsonObj) {
		if(jsonObj==null)
			return null;
		YokaLog.e("goods list", jsonObj.toString());
		OrderInfoGoods goods = new OrderInfoGoods();
		goods.goods_id = jsonObj.optString("goods_id");
		goods.store_id = jsonObj.optString("store_id");
		goods.goods_name = jsonObj.optString("goods_name");
		goods.cate_id = jsonObj.optString("cate_id");
		goods.cate_name = jsonObj.optString("cate_name");
		goods.brand_id = jsonObj.optString("brand_id");
		goods.status= jsonObj.optString("status");
		goods.sale_type = jsonObj.optString("sale_type");
		goods.if_codpay = jsonObj.optString("if_codpay");
		goods.erp_id = jsonObj.optString("erp_id");
		goods.recommend = jsonObj.optString("recommend");
		goods.ctime = jsonObj.optString("ctime");
		goods.utime = jsonObj.optString("utime");
		goods.sale_time = jsonObj.optString("sale_time");
		goods.default_thumb = jsonObj.optString("default_thumb");
		goods.default_image = jsonObj.optString("default_image");
		goods.cate_id_1 = jsonObj.optString("cate_id_1");
		goods.cate_id_2 = jsonObj.optString("cate_id_2");
		goods.price = jsonObj.optString("price");
		goods.market_price = jsonObj.optString("market_price");
		goods.cost_price = jsonObj.optString("cost_price");
		goods.tags = jsonObj.optString("tags");
		goods.sku = jsonObj.optString("sku");
		goods.stock = jsonObj.optString("stock");
		goods.freight_template_id = jsonObj.optString("freight_template_id");
		goods.share_title = jsonObj.optString("share_title");
		goods.share_desc = jsonObj.optString("share_desc");
		goods.title_desc = jsonObj.optString("title_desc");
		goods.description = jsonObj.optString("description");
		goods.quantity = jsonObj.optString("quantity");
		// Read as an int that defaults to 0 when missing, unlike the string fields above.
		goods.is_offer_package = jsonObj.optInt("is_offer_package");
		ArrayList<OrderInfoGoods> goodsList = new ArrayList<OrderInfoGoods>();
		goodsList.add(goods);
		return goodsList;
	}
	
	/**
	 * Array overload used by cart checkout. getJSONObject, rather than optJSONObject, throws on a
	 * non-object element and passes the JSONException up to the caller.
	 */
	private ArrayList<OrderInfoGoods> getOrderGoodsList(JSONArray jsonArr) throws JSONException {
		if(jsonArr==null)
			return null;
		ArrayList<OrderInfoGoods> goodsList = new ArrayList<OrderInfoGoods>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			OrderInfoGoods goods = new OrderInfoGoods();
			goods.goods_id = jsonObj.optString("goods_id");
			goods.store_id = jsonObj.optString("store_id");
			goods.goods_name = jsonObj.optString("goods_name");
			goods.cate_id = jsonObj.optString("cate_id");
			goods.cate_name = jsonObj.optString("cate_name");
			goods.brand_id = jsonObj.optString("brand_id");
			goods.status= jsonObj.optString("status");
			goods.sale_type = jsonObj.optString("sale_type");
    		goods.if_codpay = jsonObj.optString("if_codpay");
    		goods.erp_id = jsonObj.optString("erp_id");
    		goods.recommend = jsonObj.optString("recommend");
    		goods.ctime = jsonObj.optString("ctime");
    		goods.utime = jsonObj.optString("utime");
    		goods.sale_time = jsonObj.optString("sale_time");
    		goods.default_thumb = jsonObj.optString("default_thumb");
    		goods.default_image = jsonObj.optString("default_image");
    		goods.cate_id_1 = jsonObj.optString("cate_id_1");
    		goods.cate_id_2 = jsonObj.optString("cate_id_2");
    		goods.price = jsonObj.optString("price");
    		goods.market_price = jsonObj.optString("market_price");
    		goods.cost_price = jsonObj.optString("cost_price");
    		goods.tags = jsonObj.optString("tags");
    		goods.sku = jsonObj.optString("sku");
    		goods.stock = jsonObj.optString("stock");
    		goods.freight_template_id = jsonObj.optString("freight_template_id");
    		goods.share_title = jsonObj.optString("share_title");
    		goods.share_desc = jsonObj.optString("share_desc");
    		goods.title_desc = jsonObj.optString("title_desc");
    		goods.description = jsonObj.optString("description");
    		goods.quantity = jsonObj.optString("quantity");
			goods.is_offer_package = jsonObj.optInt("is_offer_package");
			goodsList.add(goods);
		}
		return goodsList;
	}
	
	/**
	 * Posts the final order to "order/walletsubmit" and returns the raw response string. Core
	 * fields are always put, even when null. Greeting-card fields and change_goods_ids are added
	 * only when StringUtil.checkStr accepts them, so blank card fields are left out of the
	 * request.
	 */
	public String order_submit(String goods_id, String quantity, String ucpn_id, String addr_id, String consignee, String region_id, String region_name, String address, String phone_mob, String buyer_mob, String payment_code, String money,String package_id, String card_id, String card_to, String card_from, String card_content, String card_date, String express_id, int is_hide_goods_info, String change_goods_ids) {
		String url = "order/walletsubmit";
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		params.put("quantity", quantity);
		params.put("ucpn_id", ucpn_id);
		params.put("addr_id", addr_id);
		params.put("consignee", consignee);
		params.put("region_id", region_id);
    	params.put("region_name", region_name);
		params.put("address", address);
		params.put("phone_mob", phone_mob);
		params.put("payment_code", payment_code);
		params.put("buyer_mob", buyer_mob);
		params.put("money", money);
		if(StringUtil.checkStr(change_goods_ids))
			params.put("change_goods_ids", change_goods_ids);
    	params.put("package_id", package_id);
    	if(StringUtil.checkStr(card_id))
    		params.put("greeting_card_id", card_id);
    	if(StringUtil.checkStr(card_to))
    		params.put("greeting_card_to", card_to);
    	if(StringUtil.checkStr(card_content))
    		params.put("greeting_card_content", card_content);
    	if(StringUtil.checkStr(card_from))
    		params.put("greeting_card_from", card_from);
    	if(StringUtil.checkStr(card_date))
    		params.put("greeting_card_date", card_date);
    	
    	// The chosen express id goes to the server under the key "shipping_id".
    	params.put("shipping_id", express_id);
    	// Converted to text because the params map only holds strings, for example 1 becomes "1".
    	params.put("is_hide_goods_info", is_hide_goods_info+"");
		YokaLog.d(TAG, "ucpn_id="+ucpn_id+",address="+address);
		return mNetRequService.requestData("POST", url, params, mNeedCach);
	}
	
	/**
	 * Posts an existing order's payment details to "order/payment" and returns the unparsed
	 * response.
	 */
	public String goods_car_order_submit(String order_id, String items, String payment_code, String amount) {
		String url = "order/payment";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("items", items);
		params.put("payment_code", payment_code);
		params.put("amount", amount);
		return mNetRequService.requestData("POST", url, params, mNeedCach);
	}

	/**
	 * 礼盒包装
	 * 
	 * @return
	 */
	public GiftBox getGiftBox() {
		String url = "package/views";
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		YokaLog.d(TAG, "礼盒包装接口==str is "+str);
		// 在这里判断一下str
		if (!StringUtil.checkStr(str)) {
			return null;
		}

		// 解析json
		GiftBox giftBox = null;
		try {
			giftBox = new GiftBox();
			JSONObject jsonObj = new JSONObject(str);

			// 判断是不是请求失败
			if (200 != jsonObj.optInt("status")) {
				// 请求失败了
				return null;
			}

			// 没有错误就取data数据
			jsonObj = jsonObj.optJSONObject("data");
			if (jsonObj == null) {
				return null;
			}

			// 数据解析
			giftBox.hint = jsonObj.optString("hint");
			JSONArray jsonarray = jsonObj.optJSONArray("list");
			if (jsonarray == null) {
				return null;
			}

			ArrayList<GiftBoxInfo> boxInfos = new ArrayList<GiftBoxInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {
				// getJSONObject throws on a non-object element, and the catch then returns null
				// for the whole box.
				JSONObject object = jsonarray.getJSONObject(i);
				GiftBoxInfo boxInfo = new GiftBoxInfo();
				boxInfo.id = object.optString("id");
				boxInfo.price = object.optString("price");
				boxInfo.display_name = object.optString("display_name");
				// 解析images
				JSONArray imagesArr = object.optJSONArray("images");
				if (imagesArr != null) {
					for (int j = 0; j < imagesArr.length(); j++) {
						// optString turns a non-string or null entry into its text form, or an
						// empty string.
						String string = imagesArr.optString(j);
						boxInfo.imageList.add(string);
					}
				}
				// 第一个默认是被选中的
				if (i == 0) {
					boxInfo.select = true;
				} else {
					boxInfo.select = false;
				}
				boxInfos.add(boxInfo);
				// The list is assigned inside the loop, so an empty "list" array leaves
				// giftBox.list as GiftBox sets it by default.
				giftBox.list = boxInfos;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			giftBox = null;
		}
		return giftBox;
	}
	
	// 根据id获取礼盒包装
	public GiftBoxInfo getGiftBox(String id){
		String url = "package/view?package_id="+id;
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		YokaLog.d(TAG, "礼盒包装接口==str is "+str);
		// 在这里判断一下str
		if (!StringUtil.checkStr(str)) {
			return null;
		}

		// 解析json
		GiftBoxInfo giftBoxInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(str);

			// 判断是不是请求失败
			if (200 != jsonObj.optInt("status")) {
				// 请求失败了
				return null;
			}

			// 没有错误就取data数据
			jsonObj = jsonObj.optJSONObject("data");
			if (jsonObj == null) {
				return null;
			}

			// 数据解析
			giftBoxInfo = new GiftBoxInfo();
			giftBoxInfo.id = jsonObj.optString("id");
			giftBoxInfo.price = jsonObj.optString("price");
			giftBoxInfo.display_name = jsonObj.optString("display_name");
			// 解析images
			JSONArray imagesArr = jsonObj.optJSONArray("images");
			if (imagesArr != null) {
				for (int j = 0; j < imagesArr.length(); j++) {
					String string = imagesArr.optString(j);
					giftBoxInfo.imageList.add(string);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure yields null rather than a partly filled object.
			giftBoxInfo = null;
		}
		return giftBoxInfo;
	}

	/**
	 * 获取贺卡列表
	 * 
	 * @return
	 */
	public ArrayList<GiftCardInfo> getGiftCard() {
		String url = "greetingcard/views";
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		YokaLog.d(TAG, "贺卡接口==str is "+str);
		// 在这里判断一下str
		if (!StringUtil.checkStr(str)) {
			return null;
		}

		// 解析json
		try {
			JSONObject jsonObj = new JSONObject(str);

			// 判断是不是请求失败
			if (200 != jsonObj.optInt("status")) {
				// 请求失败了
				return null;
			}

			// 没有错误就取data数据
			jsonObj = jsonObj.optJSONObject("data");
			if (jsonObj == null) {
				return null;
			}

			// 数据解析
			JSONArray jsonarray = jsonObj.optJSONArray("list");
			if (jsonarray == null) {
				return null;
			}

			ArrayList<GiftCardInfo> cardInfos = new ArrayList<GiftCardInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject object = jsonarray.getJSONObject(i);
				GiftCardInfo cardInfo = new GiftCardInfo();
				cardInfo.id = object.optString("id");
				cardInfo.name = object.optString("name");
				// The card image comes from the server key "cover_images", which is read as a
				// single string.
				cardInfo.img = object.optString("cover_images");
				cardInfos.add(cardInfo);
			}
			return cardInfos;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 购物车提交动态获取配送方式
	 * 
	 * @return
	 */
	public ArrayList<ReturnReturnExpress> order_express_list(String goods_id,
			String goods_nums, String change_goods_ids, String ucpn_id) {
		YokaLog.e("购物车提交订单", "goods_ids "+goods_id + " ucpn "+ucpn_id);
		String url = "order/getExpressList"
				+ "?goods_ids="
				+ goods_id
				+ "&goods_nums="
				+ goods_nums
				+ "&change_goods_ids="
				+ change_goods_ids
				+ "&coupon_id=" + ucpn_id;
		// Created before the request, but on every failure path the method returns null instead of
		// this list.
		ArrayList<ReturnReturnExpress> li = new ArrayList<ReturnReturnExpress>();
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		// 在这里判断一下str
		if (!StringUtil.checkStr(str)) {
			return null;
		}

		// 解析json
		try {
			JSONObject jsonObj = new JSONObject(str);

			// 判断是不是请求失败
			if (200 != jsonObj.optInt("status")) {
				// 请求失败了
				return null;
			}

			// 没有错误就取data数据
			jsonObj = jsonObj.optJSONObject("data");
			if (jsonObj == null) {
				return null;
			}

			// 数据解析
			JSONArray jsonarray = jsonObj.optJSONArray("list");
			if (jsonarray == null) {
				return null;
			}

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject object = jsonarray.getJSONObject(i);
				ReturnReturnExpress re = new ReturnReturnExpress();
				re.id = object.optString("id");
				re.name = object.optString("name");
				re.freight = object.optString("freight");
				re.express_id = object.optString("express_id");
				li.add(re);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return li;
	}
	


}
