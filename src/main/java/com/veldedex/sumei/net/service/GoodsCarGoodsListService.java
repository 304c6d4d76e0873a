/*
 * Reads and changes the shopping cart through three GET endpoints, cart/views, cart/edit and
 * cart/view, and maps each reply into a GoodsCarInfo. Unlike the other services, none of these
 * methods reads cdn_domain. getGoodsList fills the totals, the goods rows (through getGoodsInfo)
 * and the sale_list texts. goodsEdit fills the same fields except the goods rows, and goodsCarView
 * fills only the totals. Only goodsEdit shows error_info in a toast when status is not 200.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.GoodsCarInfo;
import com.veldedex.sumei.model.GoodscarGoodsInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCarGoodsListService {

	private static final String TAG = "GoodsCarGoodsListService";

	public int code = -1;

	private boolean mNeedCach = false;

	private Context mContext;

	private NetRequestService mNetRequService;

	/**
	 * Values for the act parameter of goodsEdit.
	 */
	public static final String GOODS_CAR_EDIT_ADD = "add";
	public static final String GOODS_CAR_EDIT_SUB = "reduce";
	public static final String GOODS_CAR_EDIT_SELECT = "select";
	public static final String GOODS_CAR_EDIT_UNSELECT = "unselect";
	public static final String GOODS_CAR_EDIT_DEL = "delete";
	public static final String GOODS_CAR_EDIT_SELECT_ALL = "selectall";
	public static final String GOODS_CAR_EDIT_UNSELECT_ALL = "unselectall";
	/**
	 * Formats new_price with two decimals and at least one integer digit. For example, 12.5
	 * becomes "12.50" and 3 becomes "3.00". The instance is shared by every getGoodsInfo call on
	 * this object.
	 */
	DecimalFormat df = new DecimalFormat("#####0.00");

	public GoodsCarGoodsListService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);

	}

	public void setNeedCach(boolean mIfCach) {
		this.mNeedCach = mIfCach;
	}

	/**
	 * 获取返回的结果
	 */
	public GoodsCarInfo getGoodsList() {// return total
		// This path is "cart/views", while goodsCarView uses "cart/view".
		String str = "cart/views";
		YokaLog.e(TAG, "goodscarGoodsList()==str is "+str);
		String strGoodsCarList = mNetRequService.requestData("GET", str, null, mNeedCach);
		YokaLog.e(TAG, "goodscarGoodsList()==str is "+strGoodsCarList);
		if (!StringUtil.checkStr(strGoodsCarList)) {
			return null;
		}
		GoodsCarInfo mGoodsCarInfo = null;
		try {
			JSONObject jsonObjectBase = new JSONObject(strGoodsCarList);
			int status = jsonObjectBase.optInt("status");
			if (200 != status) {
				return null;
			}
			JSONObject mData = jsonObjectBase.optJSONObject("data");
			if(mData == null) {
				return null;
			}
			mGoodsCarInfo = new GoodsCarInfo();
			// optInt gives 0 when total_count is missing.
			mGoodsCarInfo.total_count = mData.optInt("total_count");
			mGoodsCarInfo.total_price = mData.optString("total_price");
			mGoodsCarInfo.dis_count = mData.optString("dis_count");
			JSONArray goods_list = mData.optJSONArray("goods_list");

			// This is null when goods_list is absent, because getGoodsInfo returns null for a null
			// array.
			mGoodsCarInfo.list = getGoodsInfo(goods_list);
			// sale_list entries are optional; missing ones are skipped
			try {
				JSONObject sale_list = mData.optJSONObject("sale_list");
				JSONObject coupon = sale_list.optJSONObject("coupon");
				JSONObject list = coupon.optJSONObject("list");
				mGoodsCarInfo.coupon_txt = list.optString("txt");

			} catch (Exception e) {
			}
			// This block runs after the coupon block. When sale_list.activity.activity exists, its
			// title overwrites the coupon text, so the activity wins. A missing level throws into
			// the empty catch and leaves earlier values in place.
			try{
				JSONObject sale_list = mData.optJSONObject("sale_list");
				JSONObject activity = sale_list.optJSONObject("activity");
				JSONObject list = activity.optJSONObject("activity");
				mGoodsCarInfo.coupon_txt = list.optString("title");
				mGoodsCarInfo.coupon_id = list.optString("activity_id");
			} catch(Exception e) {
			}
			
			
			// change_txt is set only when sale_list.change.list exists. Otherwise it keeps the
			// default value of GoodsCarInfo.
			try {
				JSONObject sale_list = mData.optJSONObject("sale_list");
				JSONObject change = sale_list.optJSONObject("change");
				JSONObject list = change.optJSONObject("list");
				mGoodsCarInfo.change_txt = list.optString("txt");
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mGoodsCarInfo;
	}

	/**
	 * Returns null for a null array. Elements that are not JSON objects are logged and left out,
	 * so the result can be shorter than the input. For example, [obj, 5, obj] gives two items.
	 */
	public ArrayList<GoodscarGoodsInfo> getGoodsInfo(JSONArray jsonData) {

		if (jsonData == null) {
			return null;
		}
		ArrayList<GoodscarGoodsInfo> goodsInfoItemList = new ArrayList<GoodscarGoodsInfo>();
		for (int i = 0; i < jsonData.length(); i++) {
			JSONObject json_item_obj = jsonData.optJSONObject(i);
			GoodscarGoodsInfo infoItem = new GoodscarGoodsInfo();
			if (json_item_obj == null) {
				YokaLog.e("json object", "null ");
			} else {
				infoItem.infoItem.goods_id = json_item_obj
						.optString("goods_id");
				infoItem.infoItem.goods_name = json_item_obj
						.optString("goods_name");
				infoItem.infoItem.brand_name = json_item_obj
						.optString("brand_name");
				// A missing new_price makes optDouble return NaN, which is then passed to df.
				infoItem.infoItem.price = df.format(json_item_obj
						.optDouble("new_price"));
				infoItem.infoItem.default_image = json_item_obj
						.optString("image");
				infoItem.infoItem.if_special = json_item_obj
						.optInt("if_special");
				infoItem.infoItem.stock = json_item_obj.optString("stock");
				infoItem.infoItem.activity_txt = json_item_obj
						.optString("activity_txt");
				infoItem.num = json_item_obj.optInt("num");
				infoItem.can_select = json_item_obj.optInt("can_select");
				int select_status = json_item_obj.optInt("select_status");
				// Only a select_status of exactly 1 marks the item selected. A missing value reads
				// as 0, which means unselected.
				if(select_status==1){
					infoItem.select = true;
				}else{
					infoItem.select = false;
				}
				goodsInfoItemList.add(infoItem);
			}
		}

		return goodsInfoItemList;
	}

	public GoodsCarInfo goodsEdit(String gid, String act) {
		// gid and act are appended as they are. For example, gid "88" with GOODS_CAR_EDIT_ADD
		// gives "cart/edit?gid=88&act=add".
		String str = "cart/edit?gid=" + gid + "&act=" + act;
		YokaLog.e(TAG, "goodscarGoodsEdit()==str is "+str);
		String strGoodsCarList = mNetRequService.requestData("GET", str, null,
				mNeedCach);
		YokaLog.e("goodscarGoodsEdit()==str is ", strGoodsCarList+"");
		if (!StringUtil.checkStr(strGoodsCarList)) {
			return null;
		}

		GoodsCarInfo mGoodsCarInfo = null;

		try {
			JSONObject jsonObjectBase = new JSONObject(strGoodsCarList);

			int status = jsonObjectBase.optInt("status");

			if (200 != status) {

				String error_info = jsonObjectBase.optString("error_info");
				ToastUtil.showToast(mContext, 0, error_info, true);
				return null;
			}

			// getJSONObject throws when data is missing or is not an object. The catch below then
			// returns null.
			JSONObject mData = jsonObjectBase.getJSONObject("data");
			if(mData == null) {
				return null;
			}
			mGoodsCarInfo = new GoodsCarInfo();
			mGoodsCarInfo.total_count = mData.optInt("total_count");
			mGoodsCarInfo.total_price = mData.optString("total_price");
			mGoodsCarInfo.dis_count = mData.optString("dis_count");
			// sale_list entries are optional; missing ones are skipped
			try {
				JSONObject sale_list = mData.optJSONObject("sale_list");
				JSONObject coupon = sale_list.optJSONObject("coupon");
				JSONObject list = coupon.optJSONObject("list");
				mGoodsCarInfo.coupon_txt = list.optString("txt");

			} catch (Exception e) {
			}
			try{
				JSONObject sale_list = mData.optJSONObject("sale_list");
				JSONObject activity = sale_list.optJSONObject("activity");
				JSONObject list = activity.optJSONObject("activity");
				mGoodsCarInfo.coupon_txt = list.optString("title");
				mGoodsCarInfo.coupon_id = list.optString("activity_id");
			} catch(Exception e) {
			}
			try {
				JSONObject sale_list = mData.optJSONObject("sale_list");
				JSONObject change = sale_list.optJSONObject("change");
				JSONObject list = change.optJSONObject("list");
				mGoodsCarInfo.change_txt = list.optString("txt");
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mGoodsCarInfo;
	}
	
	/**
	 * return total
	 */
	public GoodsCarInfo goodsCarView() {
		// Returns only the three totals. A reply whose status is not 200 returns null without a
		// toast.
		String str = "cart/view";
		YokaLog.e(TAG, "goodscarGoodsEdit()==str is "+str);
		String strGoodsCarList = mNetRequService.requestData("GET", str, null,
				mNeedCach);
		YokaLog.e("goodscarGoodsEdit()==str is ", strGoodsCarList+".............................");
		if (!StringUtil.checkStr(strGoodsCarList)) {
			return null;
		}

		GoodsCarInfo mGoodsCarInfo = null;

		try {
			JSONObject jsonObjectBase = new JSONObject(strGoodsCarList);

			int status = jsonObjectBase.optInt("status");

			if (200 != status) {


				return null;
			}

			// As in goodsEdit, a missing data key throws here and ends in the catch, which returns
			// null.
			JSONObject mData = jsonObjectBase.getJSONObject("data");
			if(mData == null) {
				return null;
			}
			mGoodsCarInfo = new GoodsCarInfo();
			mGoodsCarInfo.total_count = mData.optInt("total_count");
			mGoodsCarInfo.total_price = mData.optString("total_price");
			mGoodsCarInfo.dis_count = mData.optString("dis_count");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mGoodsCarInfo;
	}

}
