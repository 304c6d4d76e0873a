/*
 * Wraps several goods-related GET endpoints, sending each one through a NetRequestService that
 * belongs to this instance. Each endpoint's JSON reply becomes a model object, a flag, a count or
 * a raw JSONObject. Every public method builds a query path from its arguments and passes the
 * current mNeedCach flag to requestData. Most of them then read the reply's status field to choose
 * between the payload and a failure result. getGoodsInfo hands the nested arrays to private
 * helpers that share one shape: a missing array gives null, and otherwise each element becomes one
 * model object.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.GoodsDetail;
import com.veldedex.sumei.model.More_property;
import com.veldedex.sumei.model.More_sale;
import com.veldedex.sumei.model.Promise;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*获取商品详情*/
public class GoodsDetailJsonService {
    private static final String TAG = "GoodsDetailJsonService";
    private Context mContext;
    private NetRequestService mNetRequService;
    public int code = -1;
    /**
     * Passed as the last argument of every requestData call in this class, so a change affects
     * only requests made afterwards; it is public and can be set directly as well as through
     * setNeedCach.
     */
    public boolean mNeedCach = false;
    /**
     * Shared formatter for price: it prints at least one integer digit and always exactly two
     * fraction digits.
     */
    DecimalFormat df = new DecimalFormat("#####0.00");
    /**
     * Each service builds its own NetRequestService from the given context; the context is also
     * kept for the error toast in checkGoodsStock.
     */
    public GoodsDetailJsonService(Context context){
        mContext = context;
        this.mNetRequService = new NetRequestService(mContext);
    }
    public void setNeedCach(boolean isNeed){
        mNeedCach = isNeed;
    }


    /**
     * Returns null when the reply fails StringUtil.checkStr, cannot be parsed, or has status "200"
     * but no data object. Any other status returns a GoodsDetail whose only filled field is
     * error_detail, so callers should check error_detail before reading other fields.
     */
    public GoodsDetail getGoodsInfo(String goods_id){
    		String path = "goods/info?goods_id="+goods_id;
        String str  = mNetRequService.requestData("GET", path, null,
                mNeedCach);
        YokaLog.d(TAG,"获取商品详情信息==getGoodsInfo==str is "+str);
        GoodsDetail goodsDetail;
        if(!StringUtil.checkStr(str))
        	goodsDetail = null;
        else{
        	try {
        		// Created before parsing so the error branch has an object to put error_detail in;
        		// the null assignments below discard it.
        		goodsDetail = new GoodsDetail();
                JSONObject jsonObject = new JSONObject(str);
                // Status is compared as a string, so a numeric 200 still matches because optString
                // converts it. An absent status gives "" and takes the error branch.
                if(!jsonObject.optString("status").equals("200")&&jsonObject!=null){
                	goodsDetail.error_detail = jsonObject.optString("error_detail");
                }
                else{
                	JSONObject dataObj = jsonObject.optJSONObject("data");
                	if(dataObj == null)
                		goodsDetail = null;
                	else{
                		goodsDetail.goods_id = dataObj.optString("goods_id");
                		goodsDetail.store_id = dataObj.optString("store_id");
                		goodsDetail.goods_name = dataObj.optString("goods_name");
                		goodsDetail.cate_id = dataObj.optString("cate_id");
                		goodsDetail.cate_name = dataObj.optString("cate_name");
                		goodsDetail.brand_id = dataObj.optString("brand_id");
                		goodsDetail.status = dataObj.optString("status");
                		goodsDetail.sale_type = dataObj.optString("sale_type");
                		goodsDetail.if_codpay = dataObj.optString("if_codpay");
                		goodsDetail.erp_id = dataObj.optString("erp_id");
                		goodsDetail.ctime = dataObj.optString("ctime");
                		goodsDetail.utime = dataObj.optString("utime");
                		goodsDetail.recommend = dataObj.optString("recommend");
                		goodsDetail.sale_time = dataObj.optString("sale_time");
                		goodsDetail.default_thumb = dataObj.optString("default_thumb");
                		goodsDetail.default_image = dataObj.optString("default_image");
                		goodsDetail.cate_id_1 = dataObj.optString("cate_id_1");
                		goodsDetail.cate_id_2 = dataObj.optString("cate_id_2");
                		// price keeps its fraction through formatting: 12.5 becomes "12.50" and a
                		// missing price becomes "0.00". market_price stays a raw int.
                		goodsDetail.price = df.format(dataObj.optDouble("price", 0));
                		goodsDetail.market_price = dataObj.optInt("market_price");
                		goodsDetail.cost_price = dataObj.optString("cost_price");
                		goodsDetail.tags = dataObj.optString("tags");
                		// The three list helpers receive the whole data object and look up their
                		// own keys; each returns null when its key is missing or is not an array.
                		goodsDetail.more_property = this.getmore_property(dataObj);
                		goodsDetail.promise = this.getPromise(dataObj);
                		goodsDetail.more_sale = this.getMore_sale(dataObj);
                		goodsDetail.sku = dataObj.optString("sku");
                		goodsDetail.stock = dataObj.optString("stock");
                		goodsDetail.freight_template_id = dataObj.optString("freight_template_id");
                		goodsDetail.share_title = dataObj.optString("share_title");
                		goodsDetail.share_desc = dataObj.optString("share_desc");
                		goodsDetail.title_desc = dataObj.optString("title_desc");
                		goodsDetail.description = dataObj.optString("description");
                		goodsDetail.views = dataObj.optString("views");
                		goodsDetail.wishes = dataObj.optString("wishes");
                		goodsDetail.view_wishes = dataObj.optString("view_wishes");
                		goodsDetail.orders = dataObj.optString("orders");
                		goodsDetail.sales = dataObj.optString("sales");
                		goodsDetail.shares = dataObj.optString("shares");
                		// Unlike the helpers above, getImages is given the array itself and keeps
                		// only each element's image_url.
                		goodsDetail.images = this.getImages(dataObj.optJSONArray("images"));
                		goodsDetail.cate_name_1 = dataObj.optString("cate_name_1");
                		goodsDetail.cate_name_2 = dataObj.optString("cate_name_2");
                		goodsDetail.brand_name = dataObj.optString("brand_name");
                		// optBoolean gives false when liked or notified is absent or cannot be
                		// read as a boolean.
                		goodsDetail.liked = dataObj.optBoolean("liked");
                		goodsDetail.notified = dataObj.optBoolean("notified");
                		// When bar is missing, optJSONObject passes null to JsonUtil.jsonObjtoMap.
                		goodsDetail.bar = JsonUtil.jsonObjtoMap(dataObj.optJSONObject("bar"));
                		goodsDetail.wishes = dataObj.optString("wishes");
                		goodsDetail.ad_footer = dataObj.optString("ad_footer");
                	}
                }
                
        	} catch (JSONException e) {
        		// A parse failure drops the partly filled object, so the caller sees null, the
        		// same as for an empty reply.
        		goodsDetail = null;
                e.printStackTrace();
            } 
        }
        
        return goodsDetail;
    }
    /**
     * Returns null for a missing array and an empty list for an empty one. For
     * [{"image_url":"a"},{"image_url":"b"}] the result is [a, b], in array order.
     */
    private ArrayList<String> getImages(JSONArray jsonArray){
    	ArrayList<String> imgList = new ArrayList<String>();
    	if(jsonArray == null)
    		imgList = null;
    	else
    		for(int i = 0;i<jsonArray.length();i++)
    			imgList.add(jsonArray.optJSONObject(i).optString("image_url"));
    	
    	return imgList;
    }

    /**
     * Turns each element of the more_property array into a key/value model, keeping array order;
     * an element without key or value gets an empty string from optString.
     */
    private ArrayList<More_property> getmore_property(JSONObject dataObj){
    	ArrayList<More_property> list = null;
    	if(dataObj != null){
    		JSONArray jsonArray = dataObj.optJSONArray("more_property");
    		if(jsonArray != null){
    			list = new ArrayList<More_property>();
    			for(int i = 0;i<jsonArray.length();i++){
            		JSONObject jsonObject = jsonArray.optJSONObject(i);
            		More_property more_property = new More_property();
            		more_property.key = jsonObject.optString("key");
            		more_property.value = jsonObject.optString("value");
            		list.add(more_property);
            	}
    		}
    	}
    	return list;
    }
    
    /**
     * Same steps as getmore_property, applied to the more_sale array: null when the key is absent,
     * an empty list when the array is empty.
     */
    private ArrayList<More_sale> getMore_sale(JSONObject dataObj) {
    	ArrayList<More_sale> more_saleList = null;
    	if(dataObj != null){
    		JSONArray more_saleJSONArray = dataObj.optJSONArray("more_sale");
    		if(more_saleJSONArray != null){
    			more_saleList = new ArrayList<More_sale>();
    			for(int i = 0;i<more_saleJSONArray.length();i++){
            		JSONObject obj = more_saleJSONArray.optJSONObject(i);
            		More_sale more_sale = new More_sale();
            		more_sale.key = obj.optString("key");
            		more_sale.value = obj.optString("value");
            		more_saleList.add(more_sale);
    			}
    		}
    	}
        return more_saleList;
    }


    /**
     * Reads the promise array the same way, one Promise per element with key and value taken as
     * strings.
     */
    private ArrayList<Promise> getPromise(JSONObject dataObj) {
    	ArrayList<Promise> promiseList = null;
    	if(dataObj != null){
    		JSONArray promiseJSONArray = dataObj.optJSONArray("promise");
    		if(promiseJSONArray != null){
    			promiseList = new ArrayList<Promise>();
    			for(int i = 0;i<promiseJSONArray.length();i++){
            		JSONObject obj = promiseJSONArray.optJSONObject(i);
            		Promise promise = new Promise();
            		promise.key = obj.optString("key");
            		promise.value = obj.optString("value");
            		promiseList.add(promise);
    			}
    		}
    	}
        return promiseList;
    }


    /*添加收藏*/
    public boolean setLike(String goods_id, String type){
        // Reports true only for a numeric status of 200. An empty reply, a parse failure and any
        // other status all give false, so the caller cannot tell them apart; type is sent
        // unchanged as a query parameter.
        boolean val;
        String path = "favorite/set?goods_id="+goods_id+"&type="+type;
        String str  = mNetRequService.requestData("GET", path, null,
                mNeedCach);

        if(!StringUtil.checkStr(str))
            val = false;
        else{
            try {
                JSONObject jsonObject = new JSONObject(str);
                // optInt gives 0 when status is missing, so a reply without status counts as
                // failure.
                int status = jsonObject.optInt("status");
                if(200 == status)
                    val = true;
                else
                    val = false;
            } catch (JSONException e) {
                val = false;

                e.printStackTrace();
            }
        }

        return val;
    }

    /*检查库存*/
    public int checkGoodsStock(String goods_id){
        // The result is data.stock, or 0 for an empty reply, a parse error, missing data or a
        // non-200 status, so 0 covers both no stock and a failed request.
        int num = 0;
        String path = "goods/stock?goods_id="+goods_id;
        String str  = mNetRequService.requestData("GET", path, null,
                mNeedCach);
        YokaLog.d(TAG,"检查商品库存==str is "+str);
        if(!StringUtil.checkStr(str))
        	return num;
        else{
        	try {
        		JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                if(200 == status){
                	JSONObject jsonData = jsonObject.optJSONObject("data");
                	if(jsonData != null)
                		num =  jsonData.optInt("stock");
                }
                else{
                	// Only the non-200 path passes the server's error_detail to
                	// ToastUtil.showToast; empty replies and parse errors return 0 without it.
                	String error_detail = jsonObject.optString("error_detail");
                	ToastUtil.showToast(mContext, 0, error_detail, true);
                	num = 0;
                }
            } catch (JSONException e) {
            	num = 0;
                e.printStackTrace();
            }
        }
        return num;
    }
    
    /**
     * 设置缺货提醒
     * @param goods_id 商品id
     * */
    public JSONObject notify_set(String goods_id){
    	// Returns the whole parsed reply without looking at its status, which leaves
    	// interpretation to the caller; null means the reply was empty or was not valid JSON.
    	JSONObject result = null;
    	String path = "notify/set?goods_id="+goods_id;
        String str  = mNetRequService.requestData("GET", path, null,
                mNeedCach);
        YokaLog.d(TAG,"设置缺货提醒==str is "+str);
        if(StringUtil.checkStr(str)){
        	try {
				result = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

    	return result;
    }

}
