/*
 * Requests help/cover through a NetRequestService and turns its "data" object into a LogoImage
 * holding an image URL and a delay. It returns null for an empty response, a missing "data" object
 * or bad JSON.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.LogoImage;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoImgJsonService {
	
	public int code = -1; // 返回的状态码
	private static final String TAG = "LogoImgJsonService";
	public boolean mNeedCach = false;
	private NetRequestService mNetRequService;
	private Context mContext;

	public LogoImgJsonService(Context ctx) {
		super();
		mContext = ctx;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean needCach) {
		mNeedCach = needCach;
	}
	
	public LogoImage getLogoImage(){
		String url="help/cover";
		LogoImage image=null;
		
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		
		if(StringUtil.checkStr(str)){
			try {
				JSONObject jsonObject=new JSONObject(str);
				jsonObject=jsonObject.optJSONObject("data");
				if(jsonObject==null){
					return null;
				}
				image=new LogoImage();
				image.imageUrl=jsonObject.optString("url");
				// time is multiplied by 1000, so 3 becomes 3000; a missing time gives 0.
				image.dealer=jsonObject.optInt("time")*1000;
				YokaLog.e("logoimage", image.imageUrl + image.dealer);
			} catch (JSONException e) {
				e.printStackTrace();
				image =null;
			}
		}
		return image;
		
	}

}
