/*
 * Maps goods JSON into GoodsInfoItem models. getGoodsInfo converts a whole array and getItem
 * converts a single object. Both read the same keys through the opt getters, so a missing or
 * mistyped key becomes 0, "" or false instead of throwing. Both format the price through the
 * shared df field. The nested sale_type_info object is kept as a map via JsonUtil and is also
 * walked for its title, key, big and small entries.
 */
package com.veldedex.sumei.utils;

import com.veldedex.sumei.model.GoodsInfoItem;
import com.veldedex.sumei.model.GoodsInfos;
import com.veldedex.sumei.model.GoodsInfosBig;
import com.veldedex.sumei.model.GoodsInfosSmall;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json 类
 */
public class GoodsJson {
	/**
	 * The pattern always gives two decimals, at least one integer digit and no grouping: 12.5
	 * gives "12.50", 0.3 gives "0.30" and 1234.567 gives "1234.57".
	 */
	DecimalFormat df = new DecimalFormat("#####0.00");
	public GoodsJson() {
	}

	/**
	 * Returns null for a null array. Otherwise it returns a list in array order in which any entry
	 * that is not an object is logged and skipped, so the list can be shorter than the array. An
	 * empty array gives an empty list.
	 */
	public ArrayList<GoodsInfoItem> getGoodsInfo(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		} else {
			ArrayList<GoodsInfoItem> goodsInfoItemList = new ArrayList<GoodsInfoItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject returns null rather than throwing when the entry is a string,
				// number or other non-object.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				GoodsInfoItem goodsInfoItem = new GoodsInfoItem();
				if(jsonObject==null){
					YokaLog.e("json object","null ");
				}else{
					YokaLog.e("good name ",jsonObject.optString("goods_name"));
					goodsInfoItem.goods_id = jsonObject.optString("goods_id");
					goodsInfoItem.goods_name = jsonObject.optString("goods_name");
					goodsInfoItem.brand_name = jsonObject.optString("brand_name");
					goodsInfoItem.cate_name = jsonObject.optString("cate_name");
					// Numeric fields default to 0 when the key is absent or cannot be read as a
					// number.
					goodsInfoItem.sale_type = jsonObject.optInt("sale_type");
					goodsInfoItem.liked = jsonObject.optBoolean("liked");
					// The same sale_type_info object is read twice: once copied into a map for the
					// item and once below for its nested fields.
					goodsInfoItem.sale_type_info = JsonUtil.jsonObjtoMap(jsonObject.optJSONObject("sale_type_info"));
					JSONObject jsoObj = jsonObject.optJSONObject("sale_type_info");
					if(jsoObj!=null){
						GoodsInfos goodsInfos = new GoodsInfos();
						goodsInfos.title = jsoObj.optString("title");
						goodsInfos.key = jsoObj.optString("key");
						goodsInfos.title = jsoObj.optString("title");
						// The big and small entries are each optional, and each reads x, y, w, h
						// and img as strings, with "" for any missing key.
						JSONObject bigObj = jsoObj.optJSONObject("big");
						if(bigObj!=null){
							GoodsInfosBig goodsInfosBig = new GoodsInfosBig();
							goodsInfosBig.x = bigObj.optString("x");
							goodsInfosBig.y = bigObj.optString("y");
							goodsInfosBig.w = bigObj.optString("w");
							goodsInfosBig.h = bigObj.optString("h");
							goodsInfosBig.img = bigObj.optString("img");
							goodsInfos.goodsInfosBig=goodsInfosBig;
						}
						JSONObject smallObj = jsoObj.optJSONObject("small");
						if(smallObj!=null){
							GoodsInfosSmall goodsInfossmall =new GoodsInfosSmall();
							goodsInfossmall.x = smallObj.optString("x");
							goodsInfossmall.y = smallObj.optString("y");
							goodsInfossmall.w = smallObj.optString("w");
							goodsInfossmall.h = smallObj.optString("h");
							goodsInfossmall.img = smallObj.optString("img");
							goodsInfos.goodsInfosSmall = goodsInfossmall;
						}
					}
					goodsInfoItem.tags = jsonObject.optString("tags");
					// Price is the only field reformatted through df, so a value of 9.9 is stored
					// as the string "9.90".
					goodsInfoItem.price =df.format(jsonObject.optDouble("price"));
					// optInt drops the fraction, so a market_price of 199.9 becomes 199.
					goodsInfoItem.market_price = jsonObject.optInt("market_price");
					goodsInfoItem.stock = jsonObject.optString("stock");
					goodsInfoItem.wishes = jsonObject.optInt("wishes");
					goodsInfoItem.view_wishes = jsonObject.optInt("view_wishes");
					goodsInfoItem.weight = jsonObject.optString("weight");
					goodsInfoItem.default_thumb = jsonObject.optString("default_thumb");
					goodsInfoItem.default_image = jsonObject.optString("default_image");
					goodsInfoItem.cover_image = jsonObject.optString("cover_image");
					goodsInfoItem.if_special = jsonObject.optInt("if_special");
					goodsInfoItem.prefix = jsonObject.optString("prefix");
					goodsInfoItem.suffix = jsonObject.optString("suffix");
					goodsInfoItem.country = jsonObject.optString("country");
					goodsInfoItem.region= jsonObject.optString("region");
					goodsInfoItem.zhekou= jsonObject.optString("zhekou");
					// Kept as the raw JSONArray, or null when absent, without converting its
					// elements.
					goodsInfoItem.sale_type_maps = jsonObject.optJSONArray("sale_type_maps");
					goodsInfoItem.is_display_bar = jsonObject.optInt("is_display_bar");
					goodsInfoItem.title_desc = jsonObject.optString("title_desc");
					goodsInfoItem.short_goods_name = jsonObject.optString("short_goods_name");
					goodsInfoItem.description = jsonObject.optString("description");
					// Only entries that were objects reach this add, which is why the list can be
					// shorter than the array.
					goodsInfoItemList.add(goodsInfoItem);
				}	
			}
			return goodsInfoItemList;
		}
	}
	/**
	 * Converts one object with the same key mapping as getGoodsInfo, and also reads goods_peak.
	 * Returns null when the object is null or when any exception is raised during mapping, so
	 * callers never get a half-filled item.
	 */
	public GoodsInfoItem getItem(JSONObject jsonObject) {
		GoodsInfoItem goodsInfoItem = new GoodsInfoItem();
		if (jsonObject == null) {
			YokaLog.e("json object","null ");
			// The item created above is discarded, so a null input yields null just as in the list
			// method's skip case.
			goodsInfoItem = null;
		} else {
			YokaLog.e("good name ",jsonObject.optString("goods_name"));
			// Any exception inside this block sends control to the catch, which replaces the item
			// with null.
			try {
				goodsInfoItem.goods_id = jsonObject.optString("goods_id");
				goodsInfoItem.goods_name = jsonObject.optString("goods_name");
				goodsInfoItem.brand_name = jsonObject.optString("brand_name");
				goodsInfoItem.cate_name = jsonObject.optString("cate_name");
				goodsInfoItem.sale_type = jsonObject.optInt("sale_type");
				goodsInfoItem.liked = jsonObject.optBoolean("liked");
				goodsInfoItem.sale_type_info = JsonUtil.jsonObjtoMap(jsonObject.optJSONObject("sale_type_info"));
				JSONObject jsoObj = jsonObject.optJSONObject("sale_type_info");
				if(jsoObj!=null){
					GoodsInfos goodsInfos = new GoodsInfos();
					goodsInfos.title = jsoObj.optString("title");
					goodsInfos.key = jsoObj.optString("key");
					goodsInfos.title = jsoObj.optString("title");
					JSONObject bigObj = jsoObj.optJSONObject("big");
					if(bigObj!=null){
						GoodsInfosBig goodsInfosBig = new GoodsInfosBig();
						goodsInfosBig.x = bigObj.optString("x");
						goodsInfosBig.y = bigObj.optString("y");
						goodsInfosBig.w = bigObj.optString("w");
						goodsInfosBig.h = bigObj.optString("h");
						goodsInfosBig.img = bigObj.optString("img");
						goodsInfos.goodsInfosBig=goodsInfosBig;
					}
					JSONObject smallObj = jsoObj.optJSONObject("small");
					if(smallObj!=null){
						GoodsInfosSmall goodsInfossmall =new GoodsInfosSmall();
						goodsInfossmall.x = smallObj.optString("x");
						goodsInfossmall.y = smallObj.optString("y");
						goodsInfossmall.w = smallObj.optString("w");
						goodsInfossmall.h = smallObj.optString("h");
						goodsInfossmall.img = smallObj.optString("img");
						goodsInfos.goodsInfosSmall = goodsInfossmall;
					}
				}
				goodsInfoItem.tags = jsonObject.optString("tags");
				goodsInfoItem.price =df.format(jsonObject.optDouble("price"));
				goodsInfoItem.market_price = jsonObject.optInt("market_price");
				goodsInfoItem.stock = jsonObject.optString("stock");
				goodsInfoItem.wishes = jsonObject.optInt("wishes");
				goodsInfoItem.view_wishes = jsonObject.optInt("view_wishes");
				goodsInfoItem.weight = jsonObject.optString("weight");
				goodsInfoItem.default_thumb = jsonObject.optString("default_thumb");
				goodsInfoItem.default_image = jsonObject.optString("default_image");
				goodsInfoItem.cover_image = jsonObject.optString("cover_image");
				goodsInfoItem.if_special = jsonObject.optInt("if_special");
				goodsInfoItem.prefix = jsonObject.optString("prefix");
				goodsInfoItem.suffix = jsonObject.optString("suffix");
				goodsInfoItem.country = jsonObject.optString("country");
				goodsInfoItem.region= jsonObject.optString("region");
				goodsInfoItem.zhekou= jsonObject.optString("zhekou");
				goodsInfoItem.sale_type_maps = jsonObject.optJSONArray("sale_type_maps");
				goodsInfoItem.is_display_bar = jsonObject.optInt("is_display_bar");
				goodsInfoItem.title_desc = jsonObject.optString("title_desc");
				// goods_peak is read only here, so items built by getGoodsInfo keep its default
				// value.
				goodsInfoItem.goods_peak = jsonObject.optString("goods_peak");
				goodsInfoItem.short_goods_name = jsonObject.optString("short_goods_name");
				goodsInfoItem.description = jsonObject.optString("description");
			} catch (Exception e) {
				goodsInfoItem = null;
			}	
		}
		return goodsInfoItem;
	}
}
