/*
 * Loads one page of doctors for a city and turns each entry of the reply's data.list array into a
 * DoctorInfo. It follows the same steps as the other services: reject an empty reply, save the
 * first cdn_domain entry, and require status 200. Every exception raised inside the try block
 * makes the method return null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.model.DoctorInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorListService {

	private static final String TAG = "DoctorListService";

	public int code = -1;

	private boolean mNeedCach = false;

	private Context mContext;

	private NetRequestService mNetRequService;

	public DoctorListService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);

	}

	public void setNeedCach(boolean mIfCach) {
		this.mNeedCach = mIfCach;
	}

	/**
	 * 获取返回的结果
	 */
	public ArrayList<DoctorInfo> getDoctorListJson(String city_id, int page) {

		// For example, city_id "5" and page 2 give "doctor/index?city_id=5&page=2".
		String url = "doctor/index?city_id=" + city_id + "&page=" + page;

		String strDoctorList = mNetRequService.requestData("GET", url, null,
				mNeedCach);

		if (!StringUtil.checkStr(strDoctorList)) {
			return null;
		}

		ArrayList<DoctorInfo> mDoctorList = null;
		try {
			JSONObject jsonObjectBase = new JSONObject(strDoctorList);

			JSONArray cdn_domain = jsonObjectBase.optJSONArray("cdn_domain");
			String cdn_domain_str = cdn_domain.getString(0);
			CdnAddress mCdnAddress = new CdnAddress(mContext);
			mCdnAddress.saveCdn(cdn_domain_str);
			int status = jsonObjectBase.optInt("status");
			if (200 != status) {
				return null;
			}
			JSONObject data = jsonObjectBase.optJSONObject("data");

			// A missing data or list makes the next call throw, so the method returns null.
			JSONArray list = data.optJSONArray("list");
			YokaLog.e("list", list.toString());

			// An empty list array yields an empty ArrayList, not null.
			mDoctorList = new ArrayList<DoctorInfo>();
			for (int i = 0; i < list.length(); i++) {
				// getJSONObject throws on an element that is not an object. That aborts the whole
				// page with null instead of skipping the element.
				JSONObject jb = list.getJSONObject(i);
				DoctorInfo mDoctorInfo = new DoctorInfo();
				mDoctorInfo.doctor_id = jb.optString("doctor_id");
				mDoctorInfo.doctor = jb.optString("doctor");
				mDoctorInfo.grade = jb.optString("grade");
				mDoctorInfo.grade_str = jb.optString("grade_str");
				mDoctorInfo.score = jb.optString("score");
				mDoctorInfo.wei_price = jb.optString("wei_price");
				mDoctorInfo.wei_orders = jb.optString("wei_orders");
				mDoctorInfo.other_price = jb.optString("other_price");
				mDoctorInfo.other_orders = jb.optString("other_orders");
				mDoctorInfo.avatar = jb.optString("avatar");
				mDoctorInfo.replay = jb.optString("replay");
				mDoctorInfo.comment = jb.optString("comment");
				
				YokaLog.e("", mDoctorInfo.doctor);
				mDoctorList.add(mDoctorInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mDoctorList;
	}
}
