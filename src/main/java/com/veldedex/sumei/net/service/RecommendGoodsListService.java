/*
 * Fetches the goods of one specialty by id from specialty/info and returns the entries of
 * data.list as parsed by GoodsJson. The result is null when the reply is rejected by checkStr,
 * when the status is not 200, when data is missing, or when parsing throws.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.GoodsInfoItem;
import com.veldedex.sumei.utils.GoodsJson;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGoodsListService {
	private static final String TAG = "RecommendGoodsListService";
	private Context mContext;
	private NetRequestService mNetRequService;
	public int code = -1;
	private boolean mNeedCach = false;

	public RecommendGoodsListService(Context context) {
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

	public ArrayList<GoodsInfoItem> getGoodsList(String id) {
		ArrayList<GoodsInfoItem> goodsList = null;
		String url ="specialty/info" + "?id="+id;
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		YokaLog.d(TAG, "getGuesslikeList()==str is " + str);
		if (!StringUtil.checkStr(str)) {
			return goodsList;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			// optInt accepts the status either as a number or as numeric text.
			int status = jsonObj.optInt("status");
			if (status != 200) {
				return goodsList;
			}
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if(dataObj==null){
				return goodsList;
			}
			JSONArray dataArray = dataObj.optJSONArray("list");
			goodsList = new ArrayList<GoodsInfoItem>();
			GoodsJson goodsJson = new GoodsJson();
			// Parsing of each goods entry is left to GoodsJson, the same parser the detail service
			// uses for its more_love lists.
			goodsList = goodsJson.getGoodsInfo(dataArray);
		} catch (Exception e) {
			e.printStackTrace();
			goodsList = null;
		}
		return goodsList;
	}
}
