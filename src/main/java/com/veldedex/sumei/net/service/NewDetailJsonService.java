/*
 * Fetches one product's detail from the goods/special endpoint and turns the JSON reply into a
 * GoodsDetail. It also sends the favourite, stock check and restock notice requests for a product.
 * getNewGoodsInfo reads the flat fields itself and hands each nested array or object to a private
 * helper for that key. Alongside the result it rebuilds the public detailImgList: it empties it,
 * adds the cover image, and then getSpecList appends every image found under special, so the list
 * holds the cover first and the special images after it in reply order. Each request passes the
 * current mNeedCach flag to NetRequestService.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.DetailGuessLove;
import com.veldedex.sumei.model.DetailImgItem;
import com.veldedex.sumei.model.GoodsDetail;
import com.veldedex.sumei.model.More_property;
import com.veldedex.sumei.model.More_sale;
import com.veldedex.sumei.model.MoreloveItem;
import com.veldedex.sumei.model.Promise;
import com.veldedex.sumei.model.Special;
import com.veldedex.sumei.utils.GoodsJson;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDetailJsonService {
	private static final String TAG = "NewDetailJsonService";
	private Context mContext;
	private NetRequestService mNetRequService;
	public int code = -1;
	/**
	 * Read by getNewGoodsInfo, setLike, checkGoodsStock and notify_set at the moment they send, so
	 * a change made through setNeedCach applies from the next request on.
	 */
	public boolean mNeedCach = false;
	
	/**
	 * 设置新的详情中的图片列表
	 */
	public ArrayList<DetailImgItem> detailImgList;
	
	public NewDetailJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
		// getNewGoodsInfo clears this list before it adds the images of the goods it loads.
		detailImgList = new ArrayList<DetailImgItem>();
	}
	
	/**
	 * 设置使用缓存。
	 * 
	 * @param needCach
	 *            是否使用缓存
	 */
	public void setNeedCach(boolean needCach) {
		mNeedCach = needCach;
	}
	

	/**
	 * Gives at least one integer digit, exactly two decimals and no grouping, e.g. 199 becomes
	 * "199.00" and 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("#####0.00");

	/**
	 * 获取商品详情数据
	 * 
	 * @param goods_id
	 *            根据商品id获取
	 */
	public GoodsDetail getNewGoodsInfo(String goods_id) {
		GoodsDetail data = null;
		String url = "goods/special" + "?goods_id=" + goods_id;
		YokaLog.e("goods detail url",url);
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		YokaLog.d(TAG, "获取商品详情信息==getGoodsInfo==str is " + str + ",goods_id is "+ goods_id);
		// When StringUtil.checkStr rejects the reply, null is returned and no GoodsDetail is
		// built.
		if (!StringUtil.checkStr(str)) {
			return data;
		}
		JSONObject jsonObj = null;
		try {
			data = new GoodsDetail();
			jsonObj = new JSONObject(str);
			String jsonStatus = jsonObj.optString("status");
			// The status is compared as text, so a missing status gives "" and also lands here;
			// the result then carries only error_detail, and callers must check that field before
			// using the rest, while a reply without data returns null instead.
			if (!jsonStatus.equals("200")) {
				data.error_detail = jsonObj.optString("error_detail");
				return data;
			}
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if (dataObj == null) {
				return null;
			}

			YokaLog.d(TAG, "开始解析新商品详情信息==dataObj is " + dataObj);
			
			
			data.goods_id =  dataObj.optString("goods_id");
			
			data.store_id =  dataObj.optString("store_id");
			
			data.prefix=  dataObj.optString("prefix");
			
			data.goods_name = dataObj.optString("goods_name");
			
			data.region =  dataObj.optString("region");
			
			data.country = dataObj.optString("country");
			
			data.cate_id =  dataObj.optString("cate_id");
			
			data.cate_name = dataObj.optString("cate_name");
			
			data.brand_id = dataObj.optString("brand_id");
			
			data.status = dataObj.optString("status");
			
			data.sale_type = dataObj.optString("sale_type");
			
			data.if_codpay = dataObj.optString("if_codpay");
			
			data.erp_id =  dataObj.optString("erp_id");
			
			data.ctime =  dataObj.optString("ctime");
			
			data.utime =  dataObj.optString("utime");
			
			data.recommend = dataObj.optString("recommend");
			
			data.sale_time = dataObj.optString("sale_time");
			
			data.default_thumb = dataObj.optString("default_thumb");
			
			data.default_image = dataObj.optString("default_image");
			
			data.cover_image = dataObj.optString("cover_image");
			data.cover_image_width = dataObj.optInt("cover_image_width");
			data.cover_image_height = dataObj.optInt("cover_image_height");
			// The list lives across calls, so it is emptied here and the cover goes in at index 0;
			// getSpecialList below appends the special images after it, which is why this must run
			// before that call.
			detailImgList.clear();
			addDetailImgList(data.cover_image, data.goods_name, data.cover_image_width, data.cover_image_height);
			
			data.cate_id_1 =  dataObj.optString("cate_id_1");
			
			data.cate_id_2 = dataObj.optString("cate_id_2");
			
			data.price = df.format(dataObj.optDouble("price"));
			
			// Unlike price, market_price is read as an int, so optInt cuts off a fraction, e.g.
			// 299.9 becomes 299.
			data.market_price = dataObj.optInt("market_price");
			
			data.cost_price = dataObj.optString("cost_price");
			
			data.tags = dataObj.optString("tags");
			
			data.more_property = getmore_property(dataObj);
			
			data.promise = getPromise(dataObj);
			
			data.sent_image = dataObj.optString("sent_image");
			
			data.more_sale = getMore_sale(dataObj);
			
			data.sku = dataObj.optString("sku");
			
			data.stock = dataObj.optString("stock");
			
			data.freight_template_id =dataObj.optString("freight_template_id");
			
			data.share_title = dataObj.optString("share_title");
			
			data.share_desc = dataObj.optString("share_desc");
			
			data.title_desc =	dataObj.optString("title_desc");
			
			data.description = dataObj.optString("description");
			
			data.views = dataObj.optString("views");
			
			data.wishes = dataObj.optString("wishes");
			
			data.view_wishes = dataObj.optString("view_wishes");
			
			data.orders =	dataObj.optString("orders");
			
			data.sales = dataObj.optString("sales");
			
			data.video_url = dataObj.optString("video_url");
			
			data.shares = dataObj.optString("shares");
			
			// Keeps only the image_url of each entry, in reply order.
			data.images = getImages(dataObj.optJSONArray("images"));
			
			data.cate_name_1 = dataObj.optString("cate_name_1");
			
			data.cate_name_2 = dataObj.optString("cate_name_2");
			
			data.brand_name = dataObj.optString("brand_name");
			
			data.brand = dataObj.optJSONObject("brand");
			
			data.brands = dataObj.optJSONObject("brands");
			
			data.liked =	dataObj.optBoolean("liked");
			
			data.notified = dataObj.optBoolean("notified");
			
			// Only bar is turned into a map through JsonUtil; brand, brands, keywords, activity
			// and huodong are kept as raw JSONObjects.
			data.bar =JsonUtil.jsonObjtoMap(dataObj.optJSONObject("bar"));
			
			data.wishes = dataObj.optString("wishes");
			
			data.ad_footer = dataObj.optString("ad_footer");
			
			data.keywords = dataObj.optJSONObject("keywords");
			
			// Parsing special also appends its images to detailImgList through getSpecList.
			data.special = getSpecialList(dataObj.optJSONArray("special"));
			
			data.promise_image = dataObj.optString("promise_image");
			
			// more_love and same_brand have the same shape, a title plus a goods list, so both go
			// through getMoreLove.
			data.more_love = getMoreLove(dataObj.optJSONObject("more_love"));
			
			data.one_brand = getMoreLove(dataObj.optJSONObject("same_brand"));
			
			data.activity = dataObj.optJSONObject("activity");
			
			data.huodong = dataObj.optJSONObject("huodong");
			
			

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	
	/**
	 * 解析喜欢的数据
	 * 
	 * @param object
	 */
	private DetailGuessLove getMoreLove(JSONObject object) {
		// A missing section gives null rather than an empty DetailGuessLove; the goods entries are
		// parsed by GoodsJson.
		if(object==null){
			return null;
		}
		DetailGuessLove moreLove = new DetailGuessLove();
		moreLove.title=object.optString("title");
		GoodsJson goodsJson = new GoodsJson();
		moreLove.goods_list = goodsJson.getGoodsInfo(object.optJSONArray("list"));
		return moreLove;
	}
	
	/**
	 * 解析喜欢的数据
	 * 
	 * @param array
	 */
	private ArrayList<MoreloveItem> getGuessLoveList(JSONArray array) {
		// A missing array gives null; each element yields one MoreloveItem with its id, name,
		// special flag and three image fields.
		if(array == null){
			return null;
		}
		YokaLog.e("大家还喜欢", array.toString());
		ArrayList<MoreloveItem> list  = new ArrayList<MoreloveItem>();
		JSONObject json;
		for (int i = 0; i < array.length(); i++) {
			json = array.optJSONObject(i);
			MoreloveItem item = new MoreloveItem();
			item.goods_id = json.optString("goods_id");
			item.goods_name  = json.optString("goods_name");
			item.if_special = json.optInt("if_special");
			item.default_thumb = json.optString("default_thumb");
			item.default_image = json.optString("default_image");
			item.cover_image = json.optString("cover_image");
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 解析special的数据
	 * 
	 * @param array
	 */
	private ArrayList<Special> getSpecialList(JSONArray array) {
		// Each entry keeps its key, txt and name, and its own list of images goes through
		// getSpecList.
		if(array == null){
			return null;
		}
		ArrayList<Special> list  = new ArrayList<Special>();
		JSONObject json;
		for (int i = 0; i < array.length(); i++) {
			json = array.optJSONObject(i);
			Special item = new Special();
			item.key = json.optString("key");
			item.txt = json.optString("txt");
			item.list = getSpecList(json.optJSONArray("list"));
			item.name = json.optString("name");
			list.add(item);
		}
		return list;
	}
	/**
	 * 解析详情图片数据
	 * 
	 * @param array
	 */
	private ArrayList<DetailImgItem> getSpecList(JSONArray array) {
		// Each item goes both into the returned list and into detailImgList, so the same
		// DetailImgItem objects are shared by both; width and height are 0 when absent.
		if(array == null){
			return null;
		}
		ArrayList<DetailImgItem> list  = new ArrayList<DetailImgItem>();
		JSONObject json;
		for (int i = 0; i < array.length(); i++) {
			DetailImgItem item = new DetailImgItem();
			json = array.optJSONObject(i);
			item.image = json.optString("image");
			item.title = json.optString("title");
			item.width = json.optInt("width");
			item.height = json.optInt("height");
			list.add(item);
			
			//加入到图片集合中
			detailImgList.add(item);
		}
		
		return list;
	}
	

	/**
	 * 封装一下images图片组
	 */
	private ArrayList<String> getImages(JSONArray jsonArray) {
		ArrayList<String> imgList;
		// A missing array gives null, while an empty array gives an empty list.
		if (jsonArray == null) {
			return null;
		}
		imgList = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			imgList.add(jsonArray.optJSONObject(i).optString("image_url"));
		}
		return imgList;
	}

	/**
	 * 解析more_property
	 * 
	 * @param dataObj
	 */
	private ArrayList<More_property> getmore_property(JSONObject dataObj) {

		if (dataObj == null) {
			return null;
		}
		// Returns null when the array is absent and otherwise one key and value pair per element
		// in reply order; getMore_sale and getPromise follow the same pattern for more_sale and
		// promise.
		JSONArray more_propertyJSONArray = dataObj.optJSONArray("more_property");
		ArrayList<More_property> more_propertyList = null;
		if (more_propertyJSONArray != null) {
			more_propertyList = new ArrayList<More_property>();
			JSONObject jsonObject;
			for (int i = 0; i < more_propertyJSONArray.length(); i++) {
				jsonObject = more_propertyJSONArray.optJSONObject(i);
				More_property more_property = new More_property();
				more_property.key = jsonObject.optString("key");
				more_property.value = jsonObject.optString("value");
				more_propertyList.add(more_property);
			}
		}
		return more_propertyList;

	}

	/**
	 * 解析more_sale
	 * 
	 * @param dataObj
	 */
	private ArrayList<More_sale> getMore_sale(JSONObject dataObj) {

		if (dataObj == null) {
			return null;
		}
		// Same pattern as getmore_property, for the more_sale key.
		JSONArray more_saleJSONArray = dataObj.optJSONArray("more_sale");
		ArrayList<More_sale> more_saleList = null;
		if (more_saleJSONArray != null) {
			more_saleList = new ArrayList<More_sale>();
			JSONObject jsonObject;
			for (int i = 0; i < more_saleJSONArray.length(); i++) {
				jsonObject = more_saleJSONArray.optJSONObject(i);
				More_sale more_sale = new More_sale();
				more_sale.key = jsonObject.optString("key");
				more_sale.value = jsonObject.optString("value");
				more_saleList.add(more_sale);
			}
		}
		return more_saleList;

	}

	/**
	 * 解析promise
	 * 
	 * @param dataObj
	 */
	private ArrayList<Promise> getPromise(JSONObject dataObj) {

		if (dataObj == null) {
			return null;
		}
		// Same pattern as getmore_property, for the promise key.
		JSONArray promiseJSONArray = dataObj.optJSONArray("promise");
		ArrayList<Promise> promiseList = null;
		if (promiseJSONArray != null) {
			promiseList = new ArrayList<Promise>();
			JSONObject jsonObject;
			for (int i = 0; i < promiseJSONArray.length(); i++) {
				jsonObject = promiseJSONArray.optJSONObject(i);
				Promise promise = new Promise();
				promise.key = jsonObject.optString("key");
				promise.value = jsonObject.optString("value");
				promiseList.add(promise);
			}
		}
		return promiseList;

	}
	
	/**
	 * Returns true only when the reply parses and its status is 200, which optInt accepts either
	 * as a number or as numeric text; an empty reply or a parse error gives false.
	 */
	public boolean setLike(String goods_id, String type){
		boolean success = false;
		String url = "favorite/set" + "?goods_id=" + goods_id + "&type=" + type;
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		if (!StringUtil.checkStr(str)) {
			return success;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			int status = jsonObj.optInt("status");
			if (200 == status) {
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Returns data.stock when status is 200 and 0 otherwise; 0 is also the result for an empty
	 * reply or a parse failure, so it cannot be told apart from real zero stock. A negative stock
	 * shows the server's data.message as a toast, and a non-200 status shows error_detail.
	 */
	public  int checkGoodsStock(String goods_id){
		int checkGoodsStock = 0;
		String url  = "goods/stock" + "?goods_id=" + goods_id;
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		YokaLog.d(TAG, "检查商品库存==str is " + str);
		if (!StringUtil.checkStr(str)) {
			return  checkGoodsStock;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			int status = jsonObj.optInt("status");
			if (200 == status) {
				// getJSONObject throws when data is missing, and the catch then leaves the result
				// at 0.
				checkGoodsStock = jsonObj.getJSONObject("data")
						.optInt("stock");
				if(checkGoodsStock<0){
					String msg = jsonObj.optJSONObject("data").optString("message");
					ToastUtil.showToast(mContext, 0,msg, true);
				}
			}else{
				String error_detail = jsonObj.optString("error_detail");
				ToastUtil.showToast(mContext, 0,error_detail, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkGoodsStock;
	}
	
	/**
	 * Returns the whole parsed reply for the caller to inspect, or null when the reply is rejected
	 * by checkStr or is not valid JSON.
	 */
	public JSONObject notify_set(String goods_id){
		String url  = "notify/set" + "?goods_id=" + goods_id;
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		YokaLog.d(TAG, "设置缺货提醒==str is " + str);
		if (!StringUtil.checkStr(str)) {
			return null;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * 添加图片列列表中
	 * @param imgurl 图片url
	 * @param title 描述
	 * @param width 图片宽度
	 * @param height 图片高度
	 */
	private void addDetailImgList(String imgurl,String title,int width,int height){
		// Used for the cover image, which puts it ahead of the special images in detailImgList.
		DetailImgItem item = new DetailImgItem();
		item.image = imgurl;
		item.title = title;
		item.width = width;
		item.height = height;
		detailImgList.add(item);
	}

}
