/*
 * Fetches one page of the user's balance cards and maps the reply into a Yu_e that holds the
 * total, the page count, a next-page flag and the card items. getYu_eInfo reads the data object
 * and hands its list array to getYu_eList, which copies each card's fields into a Yu_eItem. No
 * status field is checked and no CDN address is stored. An empty body, a missing data object or a
 * JSONException gives null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Yu_e;
import com.veldedex.sumei.model.Yu_eItem;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额请求与解析
 * 
 *
 */
public class Yu_eJsonService {
	private static final String TAG = "Yu_eJsonService";
	
	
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
	public Yu_eJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}
	
	
	
	/**
	 * 获取余额卡列表
	 * @param pageNow 页码
	 * @return
	 */
	public Yu_e getYu_eInfo(int pageNow) {
		
		String url = "giftcard/cards?page=" + pageNow;

		Yu_e bean = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				JSONObject data = jobj.optJSONObject("data");
				if(data==null){
					return null;
				}
				bean=new Yu_e();
				bean.total=data.optString("total");
				bean.pages=data.optInt("pages");
				bean.next=data.optBoolean("next");
				JSONArray jsonArray = data.optJSONArray("list");
				// When data has no list array, bean.list is null rather than empty, so callers
				// must handle both cases.
				bean.list=getYu_eList(jsonArray);
				
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * 获取余额list
	 * @param jsonArray
	 * @return
	 */
	private ArrayList<Yu_eItem> getYu_eList(JSONArray jsonArray) {
		if(jsonArray==null){
			return null;
		}
		ArrayList<Yu_eItem> list = new ArrayList<Yu_eItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			Yu_eItem yu = new Yu_eItem();
			// String fields are copied with optString and the two state codes with optInt, so a
			// missing key yields an empty string or 0. The state and _state codes are read as two
			// separate values.
			yu.type = jsonObj.optString("type");
			yu.title = jsonObj.optString("title");
			yu.alt = jsonObj.optString("alt");
			yu.from_time = jsonObj.optString("from_time");
			yu.end_time = jsonObj.optString("end_time");
			yu.amount = jsonObj.optString("amount");
			yu.text = jsonObj.optString("text");
			yu.prefix = jsonObj.optString("prefix");
			yu.ugc_id = jsonObj.optString("ugc_id");
			yu.gc_sn = jsonObj.optString("gc_sn");
			yu.user_id = jsonObj.optString("user_id");
			yu.user_name = jsonObj.optString("user_name");
			yu.ctime = jsonObj.optString("ctime");
			yu.state = jsonObj.optInt("state");
			yu._state = jsonObj.optInt("_state");
			yu.state_str = jsonObj.optString("state_str");
			list.add(yu);
		}
		return list;
	}
}
