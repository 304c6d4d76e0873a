/*
 * Fetches payment settings from the server through NetRequestService: Alipay account fields from
 * "help/alipay", a combined Alipay and Tenpay block from "help/payment", and a UnionPay check-code
 * object from "payment/unipaysubmit" for one order. Each public method issues a GET and passes
 * mNeedCach as the cache flag, so setNeedCach must be called before a request for it to take
 * effect. A response counts only when its JSON "status" is 200; on any other status, on rejected
 * text or on unparsable text the methods return null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Alipayinfo;
import com.veldedex.sumei.model.ZhifuInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifuService {
    
	private static final String TAG = "ZhifuService";
	public int code = -1;
    /**
     * Cache flag handed to every requestData call in this class; false unless setNeedCach changes
     * it.
     */
    public boolean mNeedCach = false;
    private Context mContext;
    
    private NetRequestService mNetRequService;
    
    public ZhifuService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }
    
    /**是否需要加缓存
     */
    public void setNeedCach(boolean need) {
        mNeedCach = need;
    }

    
    /**返回支付宝信息
     */
    public Alipayinfo getOldAlipayInfo1() {
    	Alipayinfo alipayinfo = null;
	     	String params = "help/alipay";
			String str = mNetRequService.requestData("GET", params, null, mNeedCach);
    	
			// 响应中含有私钥，不写入日志
			YokaLog.d(TAG, "获取支付宝账户相关信息");
    	
			// When StringUtil.checkStr rejects the response text, null is returned without any
			// parsing.
			if(!StringUtil.checkStr(str)) {
	    		return null;
	    	}
			try {
				JSONObject jsonObj = new JSONObject(str);
				int state = jsonObj.optInt("status");
	
				if (200 == state) {
					
					jsonObj = jsonObj.optJSONObject("data");
					
					alipayinfo = new Alipayinfo();
					
					// optString yields an empty string rather than throwing when one of these keys
					// is absent from "data".
					alipayinfo.ALIPAY_PARTNER_ID = jsonObj.optString("ALIPAY_PARTNER_ID");
					alipayinfo.ALIPAY_SELLER_ID = jsonObj.optString("ALIPAY_SELLER_ID");
					alipayinfo.ALIPAY_PRIVATE_KEY = jsonObj.optString("ALIPAY_PRIVATE_KEY");
					alipayinfo.ALIPAY_PUBLIC_KEY = jsonObj.optString("ALIPAY_PUBLIC_KEY");
					return alipayinfo;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
 
    	
		return null;
		
    }
    
    public ZhifuInfo getZhifuInfo() {
    	ZhifuInfo zhifuInfo = null;
	     	String params = "help/payment";
			String str = mNetRequService.requestData("GET", params, null, mNeedCach);
    	
    	if(!StringUtil.checkStr(str)) {
    		return null;
    	}
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(str);
			int state = jsonObj.optInt("status");

			if (200 == state) {
				
				jsonObj = jsonObj.optJSONObject("data");
				
				zhifuInfo = new ZhifuInfo();
				
				// The alipay sub-object is mapped to Alipayinfo by getAlipayInfo, while tenpay is
				// kept as raw JSON for the caller.
				zhifuInfo.alipay = getAlipayInfo(jsonObj.optJSONObject("alipay"));
				zhifuInfo.tenpay = jsonObj.optJSONObject("tenpay");
				
				return zhifuInfo;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
		return null;
		
    }

	/**
	 * Copies the four Alipay keys into a new Alipayinfo; here the private key is read from
	 * "RSA_PRIVATE_KEY", not from "ALIPAY_PRIVATE_KEY" as in getOldAlipayInfo1. A null jsonObj
	 * throws inside the try, and the catch turns that into a null result.
	 */
	private Alipayinfo getAlipayInfo(JSONObject jsonObj) {
		try{
			Alipayinfo alipayinfo = new Alipayinfo();
				
			alipayinfo.ALIPAY_PARTNER_ID = jsonObj.optString("ALIPAY_PARTNER_ID");
			alipayinfo.ALIPAY_SELLER_ID = jsonObj.optString("ALIPAY_SELLER_ID");
			alipayinfo.ALIPAY_PRIVATE_KEY = jsonObj.optString("RSA_PRIVATE_KEY");
			alipayinfo.ALIPAY_PUBLIC_KEY = jsonObj.optString("ALIPAY_PUBLIC_KEY");
			return alipayinfo;
		} catch (Exception e) {
		}
		
		return null;
	}

	public JSONObject getYinlianCheckCode(int oid) {
		
		JSONObject check_code = null;
		
		// The order id goes straight into the query string, e.g. oid 42 gives
		// "payment/unipaysubmit?id=42".
		String params = "payment/unipaysubmit?id="+oid;
		String str = mNetRequService.requestData("GET", params, null, mNeedCach);
		
		YokaLog.d(TAG , "getYinlianCheckCode()==str is " + str);
		
		if(!StringUtil.checkStr(str)) {
			return check_code;
		}
		try {
			JSONObject jsonObj = new JSONObject(str);
			int status = jsonObj.optInt("status");
			
			if (200 == status) {
				
				// On status 200 the "data" object is returned as is; any other status leaves
				// check_code null.
				check_code = jsonObj.optJSONObject("data");
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return check_code;
	}

}
