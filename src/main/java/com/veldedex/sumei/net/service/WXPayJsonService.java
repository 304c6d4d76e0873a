/*
 * Sends an order id to the payment-center endpoint and copies the WeChat Pay parameters from the
 * reply's data object into a WXPayBean. Unlike the other services, it reads no status field and
 * stores no CDN address, so a bean is returned whenever data is present.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.WXPayBean;
import com.veldedex.sumei.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付请求与解析
 * 
 *
 */
public class WXPayJsonService {
	private static final String TAG = "WXPayJsonService";
	
	
	/**
	 * 网络连接服务
	 */
	private NetRequestService mNetRequService;
	
	
	/**
	 * 上下文
	 */
	private Context mContext;
	
	public int code = -1;
	
	public boolean mNeedCach = false;
	
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public WXPayJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}
	
	
	
	/**
	 * 发送订单id给后台，返回微信支付结构体
	 * @param order_id 订单id
	 * @return
	 */
	public WXPayBean getWXPayStr(String order_id) {
		
		String url = "paycenter/wxpaysubmit?id=" + order_id;

		WXPayBean bean = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				JSONObject data = jobj.optJSONObject("data");
				// Without a data object the result is null, as it also is for an empty body or a
				// JSONException.
				if(data==null){
					return null;
				}
				bean=new WXPayBean();
				bean.appid=data.optString("appid");
				bean.partnerid=data.optString("partnerid");
				bean.prepayid=data.optString("prepayid");
				bean.noncestr=data.optString("noncestr");
				bean.timestamp=data.optString("timestamp");
				// The JSON key package is stored as packageStr because package is a reserved word
				// in Java.
				bean.packageStr=data.optString("package");
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	
}
