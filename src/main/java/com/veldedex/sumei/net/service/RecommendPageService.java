/*
 * Fetches one page of specialty entries of a given kind from specialty/lists and maps each entry
 * of data.list to a Recommend. The reply must carry status 200 and a data object. Otherwise, and
 * also on a rejected reply or any exception, the method returns null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Recommend;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendPageService {
	private static final String TAG = "RecommendPageService";
	private Context mContext;
	private NetRequestService mNetRequService;
	public int code = -1;
	private boolean mNeedCach = false;

	public RecommendPageService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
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

	public ArrayList<Recommend> getBannerList(int page,String id) {
		ArrayList<Recommend> bannerList = null;
		// The variable is reused across iterations, but a new Recommend is created for each
		// element, so earlier entries are not overwritten.
		Recommend banner = null;
		// page goes in as page and id as kind, so page 2 of kind 5 requests
		// specialty/lists?page=2&kind=5.
		String url = "specialty/lists"+"?page="+page+"&kind="+id;
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		YokaLog.d(TAG, "getBannerList()==str is " + str);
		if (!StringUtil.checkStr(str)) {
			return bannerList;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			int status = jsonObj.optInt("status");
			if (status != 200) {
				return bannerList;
			}
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if(dataObj==null){
				return bannerList;
			}
			
			// A missing list array throws inside the loop, and the catch turns that into null
			// rather than an empty list.
			JSONArray dataArray = dataObj.optJSONArray("list");
			bannerList = new ArrayList<Recommend>();
			for(int i = 0;i<dataArray.length();i++){
				JSONObject itemObject = dataArray.optJSONObject(i);
				banner = new Recommend();
				banner.title=itemObject.optString("title");
				banner.id=itemObject.optString("id");
				banner.brief=itemObject.optString("brief");
				banner.cover=itemObject.optString("cover");
				banner.type=itemObject.optString("type");
				banner.kinds=itemObject.optString("kinds");
				banner.url=itemObject.optString("url");
				// extra becomes a map through JsonUtil, while the other fields are copied as
				// strings.
				banner.extra = JsonUtil.jsonObjtoMap(itemObject.optJSONObject("extra"));
				bannerList.add(banner);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bannerList = null;
		}
		return bannerList;
	}
}
