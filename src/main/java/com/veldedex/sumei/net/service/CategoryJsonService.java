/*
 * Fetches menu category JSON from two endpoints and parses the home-page one into MenuCategory
 * objects. The two get methods return the raw response string from a NetRequestService made in the
 * constructor. getCategoryList parses such a string separately, so callers fetch first and parse
 * second. Parsing also keeps the raw data array as text in listStr.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.MenuCategory;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryJsonService {
	private static final String TAG = "CategoryJsonService";

	private Context mContext;

	public int code = -1;
	public String listStr;
	
	private NetRequestService mNetRequService;
	
	/**
	 * Cache flag passed to both requests; set it before calling them.
	 */
	private boolean mNeedCach = false;
	
	public void setNeedCach(boolean mNeedCach) {
		this.mNeedCach = mNeedCach;
	}
	
	public CategoryJsonService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	/**
	 * 首页分类接口
	 */
	public String getShouCategoryJson() {
		 String str = "menu/mutil";
	
		// Always asks for the app_menu_320 key, giving menu/mutil?key=app_menu_320.
		str = str + "?key=" + "app_menu_320";
		
		return mNetRequService.requestData("GET", str ,null, mNeedCach);
	}

	/**
	 * 其他分类接口
	 */
	public String getMoreCategoryJson() {

		String str = "menu/more";

		return mNetRequService.requestData("GET", str, null, mNeedCach);
	}
	
	 /**
     * 解析首页分类层级结果
     */
    public ArrayList<MenuCategory> getCategoryList(String jsonStr) {
        ArrayList<MenuCategory> returnArray = null;
        // Null is returned for a failed string check, a non-200 status, a missing data array or a
        // JSONException, while an empty data array gives an empty list.
        if (StringUtil.checkStr(jsonStr)) {
            try {
                JSONObject mainObj = new JSONObject(jsonStr);
                int code = mainObj.optInt("status");
                if (200 == code) {
                    JSONArray array = mainObj.optJSONArray("data");
                    if (array != null) {
                    	// Set before the loop, so an empty array still updates listStr. A later
                    	// call that fails keeps the previous successful value.
                    	listStr = array.toString();
                        returnArray = new ArrayList<MenuCategory>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            MenuCategory detail = new MenuCategory();
                            detail.ukey = obj.optString("ukey");
                            detail.id = obj.optString("id");
                            detail.url = obj.optString("url");
                            detail.image_url = obj.optString("image_url");
                            detail.title = obj.optString("title");
                            detail.utype = obj.optString("utype");
                            detail.alt = obj.optString("alt");
                            // extra is converted to a map, while list is stored unparsed as the
                            // JSONArray, null when absent.
                            detail.extra = JsonUtil.jsonObjtoMap(obj.optJSONObject("extra"));
                            
                            detail.list = obj.optJSONArray("list");
                            
                            returnArray.add(detail);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                returnArray = null;
            }
        }
        return returnArray;
    }
}
