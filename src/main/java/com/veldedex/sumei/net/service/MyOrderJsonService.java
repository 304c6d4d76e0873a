/*
 * Wraps the order and refund endpoints. Each public method builds a relative path with query
 * parameters, or a parameter map for the refund POST, and sends it through one shared
 * NetRequestService with the mNeedCach flag. The order list and the order detail are parsed into
 * WaitingPay and MyOrderInfo objects, and cancellation becomes a boolean. The refund, logistics
 * and pending-review calls hand back the raw JSONObject, string or JSONArray. An empty or
 * unparsable reply yields null or false instead of an exception.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.MyOrderInfo;
import com.veldedex.sumei.model.WaitingPay;
import com.veldedex.sumei.model.WaitingPayItem;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.URLEncodUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单相关的JSON请求类
 */
public class MyOrderJsonService {
	
	private static final String TAG = "MyOrderJsonService";
	public int code = -1;
	private Context mContext;
	private NetRequestService mNetRequService;
	/**
	 * Passed to every request; when true the reply is read from the local cache instead of the
	 * network.
	 */
	public boolean mNeedCach = false;
	/**
	 * 有参构造函数
	 * @param con
	 */
	public MyOrderJsonService(Context con){
		mContext = con;
		mNetRequService = new NetRequestService(mContext);
	}
	
	/**
	 * 设置是否使用缓存机制
	 * @param needCach
	 */
	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}
	
	/**
	 * 获取订单清单数据集合   GET
	 * 接口参数：status  订单类型
	 * "page": 当前页数
	 * 
	 * @return
	 */
	public WaitingPay getWaitingPayList(String status,int page) {
		// Null is returned for an empty reply, a reply without a data object, or invalid JSON.
		WaitingPay wPay = null;
		
		// status and page are appended as given, so status "x" and page 2 give
		// order/orders?status=x&page=2.
		StringBuilder mUrl = new StringBuilder();
		mUrl = mUrl.append("order/orders").append("?").append("status=").append(status).append("&page=")
				.append(page);
		
		String str = mNetRequService.requestData("GET",mUrl.toString(), null, mNeedCach);
		if(!StringUtil.checkStr(str)){
			return wPay;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			// The top-level status field is not checked here; any reply with a data object is
			// parsed.
			JSONObject jObject = jsonObject.optJSONObject("data");
			if(jObject == null){
				return wPay;
			}
			wPay = new WaitingPay();
			wPay.count = jObject.optString("count");
			// A missing list array leaves wPay.list null rather than empty.
			wPay.list = getList(jObject.optJSONArray("list"));
			wPay.pages = jObject.optInt("pages");
			wPay.next = jObject.optBoolean("next");
		} catch (JSONException e) {
			e.printStackTrace();
			wPay = null;
		}
		return wPay;
	}
	
	/**
	 * 获取订单列表的列表集合
	 * @param array
	 * @return
	 */
	private ArrayList<WaitingPayItem> getList(JSONArray array){
		if(array == null){
			return null;
		}
		ArrayList<WaitingPayItem> mList = new ArrayList<WaitingPayItem>();
		
		for(int i = 0; i < array.length(); i++){
			JSONObject branchJson = array.optJSONObject(i);
			WaitingPayItem waitPayItem = new WaitingPayItem();
			
			waitPayItem.order_id = branchJson.optString("order_id");
			waitPayItem.order_sn = branchJson.optString("order_sn");
			waitPayItem.order_status_txt = branchJson.optString("order_status_txt");
			
			waitPayItem.order_status = branchJson.optString("order_status");
			// order_time is read as a long, so a missing or non-numeric value becomes 0.
			waitPayItem.order_time = branchJson.optLong("order_time");
			waitPayItem.payment_code = branchJson.optString("payment_code");
			waitPayItem.order_amount = branchJson.optString("order_amount");
			waitPayItem.order_status_alt = branchJson.optString("order_status_alt");
			
			JSONObject doctorJson = branchJson.optJSONObject("doctor");
			if(doctorJson !=null){
				//-------专家姓名等
				waitPayItem.doctor_id = doctorJson.optString("doctor_id");				        
				waitPayItem.doctor = doctorJson.optString("doctor");
				waitPayItem.avatar = doctorJson.optString("avatar");
				waitPayItem.grade = doctorJson.optString("grade");
				waitPayItem.grade_str = doctorJson.optString("grade_str");
			}
			
			mList.add(waitPayItem);	
		}
		return mList;	
	}
	
	/**
	 * 获取订单详情数据集合   GET
	 * @return
	 */
	public MyOrderInfo getMyOrderListInfo(String order_id) {
		MyOrderInfo wPayInfo = null;
		
		StringBuilder mUrl = new StringBuilder();
		mUrl = mUrl.append("order/info").append("?").append("order_id=").append(order_id);
		
		String str = mNetRequService.requestData("GET",mUrl.toString(), null, mNeedCach);
		YokaLog.e(TAG, "\u8ba2\u5355\u4fe1\u606f==str is "+str);
		if(!StringUtil.checkStr(str)){
			return wPayInfo;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			 // Unlike the list call, a status other than 200 returns null before data is looked
			 // at.
			 int status = jsonObject.optInt("status");
			 if(200 != status){
				 return null;
			 }
			 
			JSONObject jObject = jsonObject.optJSONObject("data");
			if(jObject == null){
				return wPayInfo;
			}
			wPayInfo = new MyOrderInfo();
			
			wPayInfo.order_sn = jObject.optString("order_sn");
			wPayInfo.order_time = jObject.optLong("order_time");
			wPayInfo.order_id = jObject.optString("order_id");
			wPayInfo.user_id = jObject.optString("user_id");
			wPayInfo.add_time = jObject.optLong("add_time");
			wPayInfo.payment_id = jObject.optString("payment_id");
			wPayInfo.payment_name = jObject.optString("payment_name");
			wPayInfo.payment_code = jObject.optString("payment_code");
			wPayInfo.payment_bank = jObject.optString("payment_bank");
			wPayInfo.out_trade_sn = jObject.optString("out_trade_sn");
			wPayInfo.channel_id = jObject.optString("channel_id");
			wPayInfo.order_status = jObject.optString("order_status");
			wPayInfo.finished_time = jObject.optString("finished_time");
			wPayInfo.closed_time = jObject.optString("closed_time");
			wPayInfo.amount = jObject.optString("amount");
			wPayInfo.book_day = jObject.optString("book_day");
			wPayInfo.score = jObject.optString("score");
			wPayInfo.part_item = jObject.optString("part_item");
			wPayInfo.order_status_txt = jObject.optString("order_status_txt");
			wPayInfo.order_status_alt = jObject.optString("order_status_alt");
			
			// Doctor and clinic objects are optional; when absent, their fields on wPayInfo are
			// left unset.
			JSONObject doctorJson = jObject.optJSONObject("doctor");
			if(doctorJson!=null){
				//-------专家姓名等
				wPayInfo.doctor_id = doctorJson.optString("doctor_id");				        
				wPayInfo.doctor = doctorJson.optString("doctor");
				wPayInfo.avatar = doctorJson.optString("avatar");
				wPayInfo.grade = doctorJson.optString("grade");
				wPayInfo.grade_str = doctorJson.optString("grade_str");
			}
			
			//-------诊所等
			JSONObject clinicJson = jObject.optJSONObject("clinic");
			if(clinicJson!=null){
				wPayInfo.clinic_id = clinicJson.optString("clinic_id");
				wPayInfo.clinic = clinicJson.optString("clinic");
				wPayInfo.info = clinicJson.optString("info");
				wPayInfo.address = clinicJson.optString("address");

			}
			
			// items is kept as the raw JSONArray, or null when absent, for the caller to read.
			wPayInfo.items = jObject.optJSONArray("items");

		} catch (JSONException e) {
			e.printStackTrace();
			wPayInfo = null;
		}
		return wPayInfo;
	}
    
	
	/**
	 * 未支付订单取消接口  GET
	 * @param order_id
	 * @return
	 */
	public boolean order_cancel(String order_id) {
		// True only when the reply status is 200; any other status shows the server's error_info
		// as a toast, while an empty or unparsable reply returns false without a toast.
		boolean status = false;
		
		StringBuilder mUrl = new StringBuilder();
		mUrl = mUrl.append("order/cancel").append("?").append("order_id=").append(order_id);
		
		String str = mNetRequService.requestData("GET",mUrl.toString(), null, mNeedCach);
		if(!StringUtil.checkStr(str)){
			return status;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			int mStatus = jsonObject.optInt("status");
			if(200 == mStatus){
				status = true;
			}else{
				String error_info = jsonObject.optString("error_info");
				ToastUtil.showToast(mContext, 0, error_info, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	
    /**
     * 申请退款接口   POST
     * 参数   order_id  card_no（账户或者卡号）  refund_desc（说明：即是退款原因） 
     * @return
     */
	public JSONObject apply_refund(String order_id,String card_no,String refund_desc) {
		JSONObject jsonObj = null;
		 
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("order_id", order_id);
		paramsMap.put("card_no", card_no);
		paramsMap.put("refund_desc", refund_desc);
		
		// Form fields go in the POST body through requestData; the parsed reply is returned whole,
		// so the caller reads its status itself, and null means no reply or invalid JSON.
		String str = mNetRequService.requestData("POST", "refund/apply", paramsMap, mNeedCach);
		if(!StringUtil.checkStr(str)){
			return jsonObj;
		}
		
		try {
			jsonObj = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
	
	/**
     * 物流信息接口   GET
     * @return
     */
	public String checkMyOrderinfo(String com,String sn) {
		StringBuilder mUrl = new StringBuilder();
		// Unlike the other calls, com and sn pass through URLEncodUtil.getEncodeStr before being
		// appended.
		mUrl = mUrl.append("transfer/infos").append("?").append("com=").append(URLEncodUtil.getEncodeStr(com));
		mUrl = mUrl.append("&").append("sn=").append(URLEncodUtil.getEncodeStr(sn));

		// Returns the raw reply, or null when requestData fails.
		return mNetRequService.requestData("GET",mUrl.toString(), null, mNeedCach);
	}
	
	
	/**
	 * 待评价订单数据获取接口   GET
	 * @return
	 */
	public JSONArray getWaitingCommentOrder() {
		JSONArray mArray = null;
		
		StringBuilder mUrl = new StringBuilder();
		// Uses the same order/orders endpoint as the order list, with the fixed status topic and
		// no page parameter.
		mUrl = mUrl.append("order/orders").append("?").append("status=topic");
		
		String str = mNetRequService.requestData("GET",mUrl.toString(), null, mNeedCach);
		if(!StringUtil.checkStr(str)){
			return mArray;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jObject = jsonObject.optJSONObject("data");
			if(jObject == null){
				return mArray;
			}
			// Returns data.list as it is; null when the reply, data or list is missing or parsing
			// fails.
			mArray = jObject.optJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArray;
	}
	
}
