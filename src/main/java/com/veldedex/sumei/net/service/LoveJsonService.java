/*
 * Loads the user's liked goods one page at a time through a NetRequestService. It parses the page
 * totals and each item, including tag lists and a map built from sale_type_info. Prices are
 * formatted with two decimals using the shared DecimalFormat. An empty response, a missing "data"
 * object or bad JSON returns null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.LoveGoods;
import com.veldedex.sumei.model.LoveGoodsItem;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveJsonService {
	public int code =-1; //返回的状态码
	private static final String TAG = "LoveJsonService";
	public boolean mNeedCach = false ;
	
	private Context mContext;
	private NetRequestService mNetRequService;
	
	/**
	 * Pattern with two fixed decimals: 99.5 becomes "99.50" and 12.345 becomes "12.34" or "12.35",
	 * depending on DecimalFormat's default half-even rounding.
	 */
	DecimalFormat df = new DecimalFormat("#####0.00");

	public LoveJsonService(Context context){
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}
	
	public void setNeedCach(boolean needCach){
		mNeedCach = needCach;
	}
	/**
	 * 获取我喜欢的商品列表
	 * */
	public LoveGoods getLoveGoodsList(int start){
		LoveGoods loveGoods = null;
		JSONObject jsonObject = null;
		
		// start is an offset passed through as given.
		String url = "love/goods"+"?start=" + start;
		
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		YokaLog.d(TAG, "获取喜欢的商品列表==str is "+ str);
		 if(!StringUtil.checkStr(str)){
			return null;  
		 }else
			{
			try {
				jsonObject = new JSONObject(str);
				// The result object exists before the "data" check, but a missing "data" still
				// returns null.
				loveGoods = new LoveGoods();
				JSONObject json =jsonObject.optJSONObject("data");
				if(json == null){
					return null;
				}
				// total is kept as a string, while size is an int.
				loveGoods.total = json.optString("total");
				loveGoods.size = json.optInt("size");
				// Calls the private overload that takes a JSONArray, which returns null when
				// "list" is missing.
				loveGoods.list= getLoveGoodsList(json.optJSONArray("list"));
				loveGoods.next = json.optBoolean("next");
				
			} catch (JSONException e) {
				e.printStackTrace();
				loveGoods =null;
			}
			
		}
		return loveGoods;
	}
	/**
	 * 获取我喜欢的商品通用列表
	 * */
	private ArrayList<LoveGoodsItem> getLoveGoodsList(JSONArray jsonArray){
		// Returns null, not an empty list, when the array is absent.
		ArrayList<LoveGoodsItem> list = null;
		YokaLog.d(TAG, "获取喜欢的商品列表==jsonArray.length is "+ (jsonArray == null ? 0 : jsonArray.length()));
		if(jsonArray == null){
			return null;
		}else
			{
		list = new ArrayList<LoveGoodsItem>();
			for(int i = 0;i< jsonArray.length();i++){
				JSONObject obj = jsonArray.optJSONObject(i);
				
				LoveGoodsItem goodsItem = new LoveGoodsItem();
				
				goodsItem.goods_id = obj.optString("goods_id");
				goodsItem.goods_name = obj.optString("goods_name");
				goodsItem.brand_name = obj.optString("brand_name");
				goodsItem.if_special = obj.optInt("if_special");
				goodsItem.cate_name = obj.optString("cate_name");
				goodsItem.sale_type = obj.optString("sale_type");
				goodsItem.tag_arr = getTag_arrList(obj.optJSONArray("tag_arr"));
				goodsItem.tags = obj.optString("tags");
				goodsItem.ctime = obj.optLong("ctime");
				// The price is read as a double and stored as formatted text through df.
				goodsItem.price = df.format(obj.optDouble("price"));
				goodsItem.title_desc = obj.optString("title_desc");
				goodsItem.market_price = obj.optInt("market_price");
				goodsItem.liked = obj.optBoolean("liked");
				goodsItem.stock = obj.optInt("stock");
				goodsItem.wishes = obj.optInt("wishes");
				goodsItem.weight = obj.optInt("weight");
				goodsItem.default_thumb = obj.optString("default_thumb");
				goodsItem.default_image = obj.optString("default_image");
				// sale_type_info is converted by JsonUtil into a map, and tag_arr into a list of
				// strings.
				goodsItem.sale_type_info = JsonUtil.jsonObjtoMap(obj.optJSONObject("sale_type_info"));
				list.add(goodsItem);
			}
		}
		return list;
	}
	/**
	 * 获取商品标签的列表
	 * */
	private ArrayList<String> getTag_arrList(JSONArray jsonArray){
		// Returns null when the array is absent; each element is read with optString, so values
		// that are not strings are stored as their text form.
		ArrayList<String> list = null;
		if(jsonArray == null){
			return null;
		}else
			list = new ArrayList<String>();
			for(int i = 0;i< jsonArray.length();i++){
				list.add(jsonArray.optString(i));
				
			}
		return list;
	}
}
