/*
 * Sends wallet requests and returns the raw reply text unparsed, leaving status checks to the
 * caller. The requests are the balance query, gift card activation with or without a password, and
 * gift card transfer to another user name. All four pass false for caching whatever mNeedCach
 * holds, and each query value is URL-encoded first.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.utils.YokaLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QianbaoJsonService {
	private static final String TAG = "QianbaoJsonService";
	private Context mContext;
	private NetRequestService mNetRequService;
	public int code = -1;
	/**
	 * Only setNeedCach writes this flag; none of the four requests reads it.
	 */
	public boolean mNeedCach = false;

	public QianbaoJsonService(Context context) {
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

	
	/**
	 * 获取钱包中的余额
	 * 
	 * @param uid
	 * @param accesstoken
	 */
	public String getQianbaoCount(String uid,String accesstoken) {
		String url = "user/balance" + "?uid=" + encodeParam(uid) + "&accesstoken=" + encodeParam(accesstoken);
		String str = mNetRequService.requestData("GET", url, null,false );
		YokaLog.d(TAG, "getQianbaoCount==str is " + str);

		return str;
	}
	
	/**
	 * 礼品卡激活（不带密码）
	 * @param gc_sn
	 */
	public String sendLiPinKa1(String gc_sn){
		String url = "giftcard/active" + "?gc_sn=" + encodeParam(gc_sn);
		String str = mNetRequService.requestData("GET", url, null,false );
		YokaLog.d(TAG, "sendLiPinKa1==str is " + str);
		return str;
	}
	
	/**
	 * 礼品卡绑定
	 * @param gc_sn
	 * @param pwd
	 */
	public String sendLiPinKa(String gc_sn,String pwd){
		// Same endpoint as sendLiPinKa1, with the password added as pwd.
		String url = "giftcard/active" + "?gc_sn=" + encodeParam(gc_sn) + "&pwd=" + encodeParam(pwd);
		String str = mNetRequService.requestData("GET", url, null,false );
		YokaLog.d(TAG, "sendLiPinKa==str is " + str);
		return str;
	}
	
	/**
	 * 钱包赠送
	 * @param gc_sn
	 * 礼品卡id
	 * @param user_name
	 * 接收者的用户名
	 */
	public String zengSong(String gc_sn,String user_name){
		String url = "giftcard/transfer" + "?gc_sn=" + encodeParam(gc_sn) + "&user_name=" + encodeParam(user_name);
		String str = mNetRequService.requestData("GET", url, null,false );
		YokaLog.d(TAG, "zengSong==str is " + str);
		return str;
	}

	private static String encodeParam(String value) {
		if (value == null) {
			// A null value becomes the text "null" in the query rather than being left out.
			return String.valueOf(value);
		}
		try {
			// Encodes as form data in UTF-8, e.g. "a b&c" becomes "a+b%26c", so a value cannot add
			// its own query separators.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	
	
}
