/*
 * Fetches one page of the "find" list and maps each element of data.list to a FindInfo holding a
 * title, url and image. The request, the empty-reply check, the cdn_domain save and the status 200
 * check run in the same order as in the other services. Any exception raised while parsing returns
 * null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.model.FindInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindListService {

	private static final String TAG = "FindListService";

	public int code = -1;

	private boolean mNeedCach = false;

	private Context mContext;

	private NetRequestService mNetRequService;

	public FindListService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);

	}

	public void setNeedCach(boolean mIfCach) {
		this.mNeedCach = mIfCach;
	}

	/**
	 * 获取返回的结果
	 */
	public ArrayList<FindInfo> getFindList(int page) {

		String url = "active/index?page=" + page;

		String strFindList = mNetRequService.requestData("GET", url, null,
				mNeedCach);
		// Appending "" lets a null reply be logged as the text "null" before the check below
		// rejects it.
		YokaLog.e("发现列表", strFindList+"");

		if (!StringUtil.checkStr(strFindList)) {
			return null;
		}

		ArrayList<FindInfo> mFindInfoList = null;
		try {
			JSONObject jsonObjectBase = new JSONObject(strFindList);

			JSONArray cdn_domain = jsonObjectBase.optJSONArray("cdn_domain");
			String cdn_domain_str = cdn_domain.getString(0);
			CdnAddress mCdnAddress = new CdnAddress(mContext);
			mCdnAddress.saveCdn(cdn_domain_str);
			int status = jsonObjectBase.optInt("status");
			if (200 != status) {
				return null;
			}
			JSONObject data = jsonObjectBase.optJSONObject("data");

			// A missing data or list throws on the next line, so null is returned.
			JSONArray list = data.optJSONArray("list");
			YokaLog.e("list", list.toString());

			mFindInfoList = new ArrayList<FindInfo>();
			for (int i = 0; i < list.length(); i++) {
				// A non-object element throws and discards the whole page.
				JSONObject jb = list.getJSONObject(i);
				FindInfo mFindInfo = new FindInfo();
				mFindInfo.title = jb.optString("title");
				mFindInfo.url = jb.optString("url");
				mFindInfo.img = jb.optString("img");
				
				mFindInfoList.add(mFindInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mFindInfoList;
	}
}
