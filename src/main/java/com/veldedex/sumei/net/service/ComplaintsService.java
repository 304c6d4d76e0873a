/*
 * Sends appeal and refund requests for an order and parses the refund details. complaints_index
 * and applys build a form table and post it with images through NetRequestService.upImg, using the
 * full URL taken from a connection made by LCHttpUrlConnection. The plain requests go through
 * requestData. getApplys turns the refund record into a ReturnGoodsInfo with its images, steps,
 * reasons, express companies and money lines. The other methods hand back the raw JSON string, and
 * the two image-upload methods replace failures with null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldedex.sumei.model.ReturnGoodsInfo;
import com.veldedex.sumei.model.ReturnGoodsKind;
import com.veldedex.sumei.model.ReturnGoodsMoney;
import com.veldedex.sumei.model.ReturnGoodsStepItem;
import com.veldedex.sumei.model.ReturnReturnExpress;
import com.veldedex.sumei.net.LCHttpUrlConnection;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appeal and refund requests: uploads with images, the refund details and the return shipping.
 */
public class ComplaintsService {
    
    private static final String TAG = "ComplaintsService";
    
    private Context mContext;
    
    public int code = -1;
    
    private NetRequestService mNetRequService;

    public ComplaintsService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }
    
    /**
     * Cache flag for getApeal, getApplys and applysExpress; the image uploads do not pass it.
     */
    public boolean mNeedCach = false;
    
    public void setNeedCach(boolean mNeedCach) {
        this.mNeedCach = mNeedCach;
    }

	/************************** 网络连接辅助方法 ***************************/
	private HttpURLConnection getConnection(String url)
			throws MalformedURLException, IOException {
		// Only the URL of the returned connection is used, to turn a relative path such as
		// refund/appeal into the full address passed to upImg.
		return LCHttpUrlConnection.getHttpConnectionWithHeader(mContext,url);
	}
	
	
	public String complaints_index(String order_id, String goods_id, String quantity, String reason, List<Bitmap> bitmaps,
			String goods_type) {
		String url = "refund/appeal";
		HttpURLConnection conn;
		String jsonStr = "";
		try {
			conn = getConnection(url);
			// Hashtable rejects null keys and values, so a null argument throws here; the catch
			// below then skips the upload and leaves jsonStr unchanged.
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("order_id", order_id);
			hashtable.put("goods_id", goods_id);
			hashtable.put("quantity", quantity);
			hashtable.put("reason", reason);
			hashtable.put("goods_type", goods_type);
            jsonStr = mNetRequService.upImg(conn.getURL().toExternalForm(), "", "", hashtable, bitmaps);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		YokaLog.d(TAG, "订单确认接口==str is " + jsonStr);
		try {
			// Returns the raw response only for status 200. Any other status, a response failing
			// the check or unparsable JSON gives null, and unlike applys no message is shown.
			if (StringUtil.checkStr(jsonStr)) {
				JSONObject mainObj = new JSONObject(jsonStr);
				int code = mainObj.optInt("status");
				if (200 == code) {
				}else{
					jsonStr = null;
				}
			} else {
				jsonStr = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = null;
		}
		return jsonStr;
	}
	
	   public String getApeal(String order_id, String refund_id) {
		   // Returns the raw response without checking status; parsing is left to the caller.
		   String str = "refund/getAppeal?order_id=" + order_id + "&refund_id=" + refund_id;
			YokaLog.e(TAG, str);
	        return mNetRequService.requestData("GET", str, null, mNeedCach);
	    }
	
	   
	   
	   public ReturnGoodsInfo getApplys(String order_id, String refund_id, String goods_id, String goods_type) {
		   String str = "refund/getApplys?order_id=" + order_id + "&refund_id=" + refund_id + "&goods_id="+ goods_id + "&goods_type=" + goods_type;
		   YokaLog.e(TAG, str);
	        String jsonStr = mNetRequService.requestData("GET", str, null, mNeedCach);    
	        // rr is set only after every field and list has been read. Any exception while parsing
	        // therefore returns null instead of a partly filled object; examples are a missing
	        // data object or a missing step_group_list, refund_kind_list or express_list.
	        ReturnGoodsInfo rr =null;
	        try {
	        	if (StringUtil.checkStr(jsonStr)) {
					JSONObject mainObj = new JSONObject(jsonStr);
					int code = mainObj.optInt("status");
					if (200 == code) {
						JSONObject dataObj = mainObj.optJSONObject("data");
						ReturnGoodsInfo r = new ReturnGoodsInfo();
						r.refund_address = dataObj.optString("refund_address");
						r.current_step = dataObj.optInt("current_step");
						r.refund_id = dataObj.optString("refund_id");
						r.refund_sn = dataObj.optString("refund_sn");
						r.order_id = dataObj.optString("order_id");
						r.order_sn = dataObj.optString("order_sn");
						r.order_amount = dataObj.optString("order_amount");
						r.seller_id = dataObj.optString("seller_id");
						r.user_id = dataObj.optString("user_id");
						r.consignee = dataObj.optString("consignee");
						r.phone_mob = dataObj.optString("phone_mob");
						r.card_no = dataObj.optString("card_no");
						r.refund_status = dataObj.optString("refund_status");
						r.refund_status_new = dataObj.optString("refund_status_new");
						r.refund_status_txt = dataObj.optString("refund_status_txt");
						r.refund_money = dataObj.optString("refund_money");
						r.refund_goods_money = dataObj.optString("refund_goods_money");
						r.refund_coupon_money = dataObj.optString("refund_coupon_money");
						r.freight = dataObj.optString("freight");
						r.refund_desc = dataObj.optString("refund_desc");
						r.ctime = dataObj.optString("ctime");
						r.utime = dataObj.optString("utime");
						r.admin_id = dataObj.optString("admin_id");
						r.admin_desc = dataObj.optString("admin_desc");
						r.is_agree_refund = dataObj.optString("is_agree_refund");
						r.is_agree_refund_freight = dataObj.optString("is_agree_refund_freight");
						r.express_company = dataObj.optString("express_company");
						r.express_name = dataObj.optString("express_name");
						r.express_code = dataObj.optString("express_code");
						r.result_discretion = dataObj.optString("result_discretion");
						r.refund_kind = dataObj.optString("refund_kind");
						r.refund_status_point = dataObj.optString("refund_status_point");
						
						JSONArray array = dataObj.optJSONArray("images");
						// images and money_list are optional: when absent or empty, nothing is
						// added to their lists.
						if (array != null && array.length() > 0) {  
						 for(int i=0;i<array.length();i++){
						       r.imgList.add( array.optString(i));
						 }  
						}
						 
						 JSONArray stepItems = dataObj.optJSONArray("step_group_list");
						 for(int i=0;i<stepItems.length();i++){
							 // getJSONObject throws if an entry is not an object, which also ends
							 // in a null result.
							 JSONObject jsonObjItem = stepItems.getJSONObject(i);
							 ReturnGoodsStepItem stepobj = new ReturnGoodsStepItem();
							 stepobj.id = jsonObjItem.optInt("id");
							 stepobj.name = jsonObjItem.optString("name");
							 r.stepList.add(stepobj);
						 }

						 JSONArray itemss = dataObj.optJSONArray("refund_kind_list");//退货原因列表
						 for(int i=0;i<itemss.length();i++){
							 JSONObject jsonObjItem = itemss.getJSONObject(i);
							 ReturnGoodsKind item = new ReturnGoodsKind();
							 item.id = jsonObjItem.optString("id");
							 item.name = jsonObjItem.optString("name");
							 r.kindList.add(item);
						 }
						 
						 JSONArray itemexpress = dataObj.optJSONArray("express_list");//快递列表
						 for(int i=0;i<itemexpress.length();i++){
							 JSONObject jsonObjItem = itemexpress.getJSONObject(i);
							 ReturnReturnExpress item = new ReturnReturnExpress();
							 item.code = jsonObjItem.optString("code");
							 item.name = jsonObjItem.optString("name");
							 r.expressList.add(item);
						 }
						 
						 JSONArray moneyarray = dataObj.optJSONArray("money_list");
						 if (moneyarray != null && moneyarray.length() > 0) {  
						 for(int i=0;i<moneyarray.length();i++){
					    	   JSONObject jsonObjItem = moneyarray.getJSONObject(i);
						       ReturnGoodsMoney item = new ReturnGoodsMoney();
							   item.txt = jsonObjItem.optString("txt");
							   item.money = jsonObjItem.optString("money");
				    	       r.moneyList.add(item);
						 }
						}
					   
						 rr = r;	
						 
					}else{
						// A non-200 status shows error_info as a toast when it is not empty and
						// returns null. A response failing the string check returns null with no
						// message.
						String msg = mainObj.optString("error_info");
						if(StringUtil.checkStr(msg)){
							ToastUtil.showToast(mContext, 0, msg, true);
						}	
					}
	        	}
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        
	        return rr;
	    }
	   
	public String applys(String step, String order_id, String refund_id, String goods_id, String goods_type,
			String quantity, String refund_kind, String refund_desc, List<Bitmap> bitmaps) {
		String url = "refund/applys";
		HttpURLConnection conn;
		String jsonStr = "";
		try {
			conn = getConnection(url);
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			// applysExpress posts to the same refund/applys endpoint with express fields instead
			// of refund_kind, refund_desc and images.
			hashtable.put("step", step);
			hashtable.put("order_id", order_id);
			hashtable.put("refund_id", refund_id);
			hashtable.put("goods_id", goods_id);
			hashtable.put("quantity", quantity);
			hashtable.put("refund_kind", refund_kind);
			hashtable.put("refund_desc", refund_desc);
			hashtable.put("goods_type", goods_type);
            jsonStr = mNetRequService.upImg(conn.getURL().toExternalForm(), "", "", hashtable, bitmaps);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		YokaLog.d(TAG, "订单确认接口==str is " + jsonStr);
		try {
			if (StringUtil.checkStr(jsonStr)) {
				JSONObject mainObj = new JSONObject(jsonStr);
				int code = mainObj.optInt("status");
				// Status 200 returns the raw response. Any other status shows error_info even when
				// it is empty, then returns null.
				if (200 == code) {
				}else{
					String msg = mainObj.optString("error_info");
					ToastUtil.showToast(mContext, 0, msg, true);
					jsonStr = null;
				}
			} else {
				jsonStr = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = null;
		}
		return jsonStr;
	}

	public String applysExpress(String step, String order_id, String refund_id, String express_company, String express_code, String goods_type) {
		String url = "refund/applys";
		// Hashtable rejects nulls, so all six arguments must be non-null or put throws, and
		// nothing in this method catches that.
		Map<String, String> parameter = new Hashtable<String, String>();
		parameter.put("step", step);
		parameter.put("order_id", order_id);
		parameter.put("refund_id", refund_id);
		parameter.put("express_company", express_company);
		parameter.put("express_code", express_code);
		parameter.put("goods_type", goods_type);
		YokaLog.e(TAG, url);
		// Sent as a POST through requestData and returned as raw JSON with no status check.
		return mNetRequService.requestData("POST", url, parameter, mNeedCach);
	}
    
}
