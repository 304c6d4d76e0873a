/*
 * Loads the refund record for one order: setID stores the order id, and getRefund then GETs
 * "refund/info?order_id=<id>" with the cache flag and copies six string fields from the JSON
 * "data" object into a refundMessage. This service checks no status code; a rejected response or a
 * missing "data" object returns null. setID must be called before getRefund, because string
 * concatenation turns an unset id into the text "null" in the URL.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.refundMessage;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class refundMessageJsonService {
	private static final String TAG = "refundMessageJsonService";
	public int code = -1;
    public boolean mNeedCach = false;
    private Context mContext;
    String id;
    private NetRequestService mNetRequService;
    public refundMessageJsonService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }
    
    /**是否需要加缓存
     */
    public void setNeedCach(boolean need) {
        mNeedCach = need;
    }
    public void setID(String id){
    	this.id = id;
    	
    }
    
    /**获取退款信息
     */
    public refundMessage getRefund() {

    	refundMessage info = null;
		
		String url = "refund/info" + "?order_id=" + id;

		String str = mNetRequService.requestData("GET", url, null,
				mNeedCach);
		
		if(!StringUtil.checkStr(str)) {
    		return null;
    	}
		
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(str);
			jsonObj = jsonObj.optJSONObject("data");
			if(jsonObj == null) {
				return null;
			}
			
			info = new refundMessage();
			info.consignee = jsonObj.optString("consignee");
			info.phone_mob = jsonObj.optString("phone_mob");
			info.card_no = jsonObj.optString("card_no");
			info.refund_status = jsonObj.optString("refund_status");
			info.refund_money = jsonObj.optString("refund_money");
			info.refund_desc = jsonObj.optString("refund_desc");
			
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, so on a parse error info is still
			// null when it is returned.
			e.printStackTrace();
		}
		YokaLog.e("", str);
		return info;
    }
}
