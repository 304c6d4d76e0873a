/*
 * Requests the bar list from vbar/bars and turns the reply into a Bars object with its items,
 * count and update time. getBarsInfo makes the request and checks the status, and getBarsItemList
 * maps each array element to a BarsItem.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Bars;
import com.veldedex.sumei.model.BarsItem;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarsJsonService {

	private NetRequestService mNetRequService;
	private Context mContext;
	private static final String TAG = "BarsJsonService";
	public int code = -1;
	public boolean mNeedCach = false;

	public BarsJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean mNeedCach) {
		this.mNeedCach = mNeedCach;

	}

	public Bars getBarsInfo() {
		String url = "vbar/bars";
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);

		Bars bar=null;
		// An empty reply falls through this empty branch, and bar stays null.
		if (!StringUtil.checkStr(str)) {
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.optInt("status");
				if (200 == status) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						bar = new Bars();
						// bar is created as soon as data exists. A missing list array leaves
						// bar.list null, while count and utime are still filled.
						bar.list = getBarsItemList(data.optJSONArray("list"));
						bar.count = data.optInt("count");
						bar.utime = data.optString("utime");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bar;
	}


	private ArrayList<BarsItem> getBarsItemList(JSONArray array) {

		ArrayList<BarsItem> list = null;
		// A null array gives null rather than an empty list; an empty array gives an empty list.
		if(array==null){
			return null;
		}else{
			list = new ArrayList<BarsItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsoObj = array.optJSONObject(i);
				BarsItem item = new BarsItem();
				item.img = jsoObj.optString("img");
				// The search sub-object is converted to a map by JsonUtil. The other fields use
				// the optString and optInt defaults when keys are absent.
				item.search=JsonUtil.jsonObjtoMap(jsoObj.optJSONObject("search"));
				item.bar_id = jsoObj.optString("bar_id");
				item.url = jsoObj.optString("url");
				item.title = jsoObj.optString("title");
				item.utime=jsoObj.optString("utime");
				item.target=jsoObj.optInt("target");
				list.add(item);
			}
		}
		return list;
	}


}
