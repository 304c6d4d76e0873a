/*
 * Fetches one doctor's detail record and submits a booking for that doctor, using
 * NetRequestService for the HTTP call and org.json to parse the reply. Both methods follow the
 * same sequence: send the request, drop an empty reply, parse it, save the first cdn_domain entry
 * through CdnAddress, and only then require status 200 before reading data. Every exception raised
 * inside that parsing block is caught and turned into a null result. The cache flag set through
 * setNeedCach applies to every later request from the same instance.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.model.DoctorDetailsInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorDetailsService {

	private static final String TAG = "DoctorDetailsService";

	public int code = -1;

	/**
	 * Passed as the last argument of every requestData call; it stays false until setNeedCach
	 * changes it.
	 */
	private boolean mNeedCach = false;

	private Context mContext;

	private NetRequestService mNetRequService;

	public DoctorDetailsService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);

	}

	public void setNeedCach(boolean mIfCach) {
		this.mNeedCach = mIfCach;
	}

	/**
	 * 获取返回的结果
	 */
	public DoctorDetailsInfo getDoctorDetails(String doctor_id) {

		String url = "doctor/info?doctor_id=" + doctor_id;

		String strDoctorDetails = mNetRequService.requestData("GET", url, null,
				mNeedCach);
		YokaLog.e("医师详情", strDoctorDetails);

		// An empty or absent reply, as judged by StringUtil.checkStr, returns null before any
		// parsing.
		if (!StringUtil.checkStr(strDoctorDetails)) {
			return null;
		}

		DoctorDetailsInfo mDoctorDetailsInfo = null;
		try {
			JSONObject jsonObjectBase = new JSONObject(strDoctorDetails);

			// Only index 0 of the array is used. When the key is absent, optJSONArray gives null
			// and getString throws, so the catch returns null even for an otherwise valid reply.
			JSONArray cdn_domain = jsonObjectBase.optJSONArray("cdn_domain");
			String cdn_domain_str = cdn_domain.getString(0);
			CdnAddress mCdnAddress = new CdnAddress(mContext);
			mCdnAddress.saveCdn(cdn_domain_str);
			int status = jsonObjectBase.optInt("status");
			if (200 != status) {
				return null;
			}
			// When data is absent, optJSONObject returns null and the first optString below
			// throws. The catch then returns null.
			JSONObject data = jsonObjectBase.optJSONObject("data");

			mDoctorDetailsInfo = new DoctorDetailsInfo();

			// optString yields "" for missing keys, so these string fields are never null. The
			// optJSONArray and optJSONObject fields below stay null when their key is absent.
			mDoctorDetailsInfo.doctor_id = data.optString("doctor_id");
			mDoctorDetailsInfo.doctor = data.optString("doctor");
			mDoctorDetailsInfo.grade = data.optString("grade");
			mDoctorDetailsInfo.grade_str = data.optString("grade_str");

			mDoctorDetailsInfo.avatar = data.optString("avatar");
			mDoctorDetailsInfo.replay = data.optString("replay");
			mDoctorDetailsInfo.comment = data.optString("comment");
			mDoctorDetailsInfo.score = data.optString("score");
			mDoctorDetailsInfo.score_info = data.optJSONArray("score_info");

			mDoctorDetailsInfo.wei_orders = data.optString("wei_orders");
			mDoctorDetailsInfo.wei_price = data.optString("wei_price");
			mDoctorDetailsInfo.wei_info = data.optJSONArray("wei_info");

			mDoctorDetailsInfo.other_orders = data.optString("other_orders");
			mDoctorDetailsInfo.other_price = data.optString("other_price");

			mDoctorDetailsInfo.other_info = data.optJSONArray("other_info");
			mDoctorDetailsInfo.resume = data.optJSONArray("resume");
			mDoctorDetailsInfo.honor = data.optJSONArray("honor");
			mDoctorDetailsInfo.fees = data.optJSONArray("fees");
			mDoctorDetailsInfo.schedule = data.optJSONObject("schedule");


			mDoctorDetailsInfo.clinicsArray = data
					.optJSONArray("clinics");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mDoctorDetailsInfo;
	}

	// 医师预约
	public String doctorYuyue(String doctor_id, String clinic_id, String book_day){

		String url = "order/submit";

		// Hashtable rejects null values, so a null argument throws NullPointerException here. This
		// happens outside the try, so it reaches the caller instead of becoming null.
		Hashtable<String, String> map = new Hashtable<String, String>();

		map.put("doctor_id", doctor_id);
		map.put("clinic_id", clinic_id);

		map.put("book_day", book_day);

		String doctorYuyueStr = mNetRequService.requestData("POST", url, map,
				mNeedCach);

		if (!StringUtil.checkStr(doctorYuyueStr)) {
			return null;
		}

		String recordId = null;

		try {
			JSONObject jsonObjectBase = new JSONObject(doctorYuyueStr);

			// As in getDoctorDetails, the CDN is saved before the status check, and a missing
			// cdn_domain makes the result null.
			JSONArray cdn_domain = jsonObjectBase.optJSONArray("cdn_domain");
			String cdn_domain_str = cdn_domain.getString(0);
			CdnAddress mCdnAddress = new CdnAddress(mContext);
			mCdnAddress.saveCdn(cdn_domain_str);
			int status = jsonObjectBase.optInt("status");

			if (200 != status) {

				// optString gives "" when error_info is missing, so the toast may show empty text.
				String error_info = jsonObjectBase.optString("error_info");
				ToastUtil.showToast(mContext, 0, error_info, true);
				return null;
			}
			JSONObject data = jsonObjectBase.optJSONObject("data");
			if(data == null) {
				return null;
			}

			recordId = data.optString("order_id");

			// When order_id is empty, the whole raw reply text is returned in its place. For
			// example, data {} returns the full JSON string, not null.
			if(!StringUtil.checkStr(recordId)) {

				recordId = doctorYuyueStr;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return recordId;

	}

}
