/*
 * Queries shipment tracking and returns the trace entries, each holding its context, time and
 * ftime strings. The url is built from the shipping id when one is given and from the carrier code
 * otherwise. On a non-200 status, a toast is shown through the Context passed to the call and null
 * is returned.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Wuliudetail;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.URLEncodUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流查询数据解析
 * 
 * 
 */
public class WuliudetailJsonService {
	private static final String TAG = "WuliudetailJsonService";

	private NetRequestService mNetRequService;

	private Context mContext;
	
	public boolean mNeedCach = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public WuliudetailJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}
	
	public ArrayList<Wuliudetail> transfer_info(String com, String sn, String shipping_id,Context context) {

		// Carrier code and tracking number are encoded with URLEncodUtil before being placed in
		// either url.
		com=URLEncodUtil.getEncodeStr(com);	
		sn=URLEncodUtil.getEncodeStr(sn);
		
		String url ="";

		// The shipping-id path is used only when shipping_id is not "0" and passes checkStr. For
		// example, shipping_id "0", com "abc" and sn "123" give transfer/infos?com=abc&sn=123.
		if (!shipping_id.equals("0")&&StringUtil.checkStr(shipping_id)) {
			  url = "transfer/shippingInfo?shipping_id=" + shipping_id + "&sn=" + sn;
		}else{
			 url = "transfer/infos?com=" + com +"&sn=" + sn;
		}
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);

		ArrayList<Wuliudetail> list = null;
		
		if (StringUtil.checkStr(jsonStr)) {
			
			try {
				JSONObject obj = new JSONObject(jsonStr);
				int status = obj.optInt("status");

				if (200 == (status)) {
					
					JSONObject data = obj.optJSONObject("data");
					// Trace entries sit in a data array nested inside the outer data object.
					JSONArray wuliuArray = data.optJSONArray("data");
					list = new ArrayList<Wuliudetail>();		
					for(int i=0;i<wuliuArray.length();i++){
						Wuliudetail wuliu = new Wuliudetail();
						JSONObject mobj = wuliuArray.optJSONObject(i);
						wuliu.context= mobj.optString("context");
						wuliu.time = mobj.optString("time");
						wuliu.ftime = mobj.optString("ftime");
						list.add(wuliu);
					}
					return list ;
				} else {
					// Status 0 gets its own message; status 2 and every other non-200 value show
					// the same wait-and-retry toast.
					if (obj.optInt("status") == 0) {
						ToastUtil.showToast(context, 0, "物流公司还没有更新记录哦~", false);
					} else if (2 == obj.optInt("status")) {
						ToastUtil.showToast(context, 0, "正在为您获取物流信息,请稍候再试~", false);
					} else {
						ToastUtil.showToast(context, 0, "正在为您获取物流信息,请稍候再试~", false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
