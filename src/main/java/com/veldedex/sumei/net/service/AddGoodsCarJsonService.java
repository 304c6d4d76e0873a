/*
 * Builds the add-to-cart GET request and judges whether it succeeded. getAddGoodsCarJson returns
 * the raw reply, and the caller passes that text to getAddGoodsSuccess.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodsCarJsonService {

	private static final String TAG = "AddGoodsCarJsonService";

	private Context mContext;
	public String listStr;
	public int code = -1;

	private boolean mNeedCach = false;

	private NetRequestService mNetRequService;

	public AddGoodsCarJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean needCach) {
		mNeedCach = needCach;
	}

	public String getAddGoodsCarJson(String id) {

		// 对接口类型、参数 URL拼接
		String mUrl = "cart/add?gid=" + id;
		YokaLog.e("add goodscar url", mUrl);
		// The mNeedCach flag, set earlier through setNeedCach, is passed on unchanged.
		return mNetRequService.requestData("GET", mUrl, null, mNeedCach);
	}

	/**
	 * 判断加入购物车是否成功
	 * 
	 * @param str
	 *            json字符串
	 * @return
	 */
	public boolean getAddGoodsSuccess(String str) {
		boolean issuccess = false;
		if (StringUtil.checkStr(str)) {

			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.optInt("status");
				// A missing status makes optInt return 0, so only an explicit 200 counts as
				// success; empty or unparseable replies stay false.
				if (200 == status) {
					// 成功
					issuccess = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return issuccess;
	}

}
