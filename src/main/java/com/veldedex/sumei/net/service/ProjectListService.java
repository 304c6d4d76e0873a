/*
 * Loads the cms/items section list and flattens it into one list for display. Each section becomes
 * a title row with isTitle true, followed by one row for each of its items with isTitle false.
 * Before the status is checked, the first cdn_domain entry is saved through CdnAddress. Any
 * exception, including a missing cdn_domain, data or list array, returns null.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.model.ZixunProjectMoreInfo;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectListService {
	private static final String TAG = "ProjectListService";
	private Context mContext;
	private NetRequestService mNetRequService;
	public int code = -1;
	private boolean mNeedCach = false;

	public ProjectListService(Context context) {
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

	public ArrayList<ZixunProjectMoreInfo> getProjectListJson() {
		ArrayList<ZixunProjectMoreInfo> moreInfolist = null;
		String url = "cms/items";
		String str = mNetRequService.requestData("GET", url, null,mNeedCach);
		if (!StringUtil.checkStr(str)) {
			return moreInfolist;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);  
			JSONArray cdnArray = jsonObj.optJSONArray("cdn_domain");
			// The CDN address is stored even when the status below is not 200.
			String cdnStr = cdnArray.getString(0);
			CdnAddress cdn = new CdnAddress(mContext);
			cdn.saveCdn(cdnStr);
			int status = jsonObj.optInt("status");
			if (status != 200) {
				return moreInfolist;
			}
			moreInfolist = new ArrayList<ZixunProjectMoreInfo>();
			JSONArray dataArray = jsonObj.optJSONArray("data");
			for(int i = 0;i<dataArray.length();i++){
				JSONObject dataObj = dataArray.optJSONObject(i);
				ZixunProjectMoreInfo info = new ZixunProjectMoreInfo();
				// Example: sections with two items and one item give five rows in this order:
				// title, item, item, title, item.
				info.isTitle = true;
				info.bgcolor = dataObj.optString("bgcolor");
				info.part_id = dataObj.optString("part_id");
				info.part_name = dataObj.optString("part_name");
				String part_name = info.part_name;
				moreInfolist.add(info);
				JSONArray listArray = dataObj.optJSONArray("list");
				for(int j=0;j<listArray.length();j++){
					JSONObject obj = listArray.optJSONObject(j);
					ZixunProjectMoreInfo info1 = new ZixunProjectMoreInfo();
					info1.isTitle = false;
					info1.info.item_id = obj.optString("item_id");
					info1.info.bgcolor = obj.optString("bgcolor");
					info1.info.item_name = obj.optString("item_name");
					// An item without its own item_name falls back to the part_name field of that
					// item.
					if(!StringUtil.checkStr(info1.info.item_name)) {
						info1.info.item_name = obj.optString("part_name");
					}
					info1.info.part_id = obj.optString("part_id");
					// Each item row takes the enclosing section's part_name, not the value in the
					// item itself.
					info1.info.part_name = part_name;
					moreInfolist.add(info1);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			moreInfolist = null;
		}
		return moreInfolist;
	}
}
