/*
 * Fetches the main menu from the menu/index endpoint and turns its data array into Menu objects.
 * getMenuList reads the common fields of each entry and then, by its type, fills a web address, a
 * url map built by getUrlMap, or a child list built by getList. The items in a child list get the
 * same fields but never a nested list of their own. The cache flag set through setNeedCach is
 * passed to each request.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Menu;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuJsonService {

	private static final String TAG = "MenuJsonService";
	private NetRequestService mNetRequService;
	private Context mContext;
	public int code = -1;
	public boolean mNeedCach = false;
	
	/**
	 * 有参构造
	 */
	public MenuJsonService(Context con){
		mContext = con;
		mNetRequService = new NetRequestService(mContext);
	}
	
	/**
	 * 设置是否使用缓存机制
	 * @param needCach
	 */
	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}
	
	/**
	 * 获取主菜单数据
	 * @return
	 */
	public ArrayList<Menu> getMenuList() {
		// Stays null when the response is empty, has no data array or fails to parse; an empty
		// data array gives an empty list.
		ArrayList<Menu> mList = null;
		String str = mNetRequService.requestData("GET", "menu/index", null, mNeedCach);
		YokaLog.d(TAG, "getMenuList()==str is "+str);
		if(!StringUtil.checkStr(str)){
			return mList;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if(jsonArray == null){
				return mList;
			}
			mList = new ArrayList<Menu>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				Menu menu = new Menu();
				menu.title = obj.optString("title");
				menu.alt = obj.optString("alt");
				menu.type = obj.optString("type");
				
				Map<String, Object> maps = JsonUtil.jsonObjtoMap(obj);
				// The type is read again from the map form of the entry; an entry whose type is
				// none of web, node or list keeps only title, alt and type.
				if(maps != null && maps.containsKey("type")){
					String value = (String) maps.get("type");
					if("web".equals(value)){
						menu.weburl = obj.optString("weburl");
					}else if("node".equals(value)){
						menu.url = getUrlMap(obj.optJSONObject("url"));
					}else if("list".equals(value)){
						menu.list = getList(obj.optJSONArray("list"));
					}
				}
				
				mList.add(menu);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mList = null;
		}
		
		return mList;
	}
	
	/**
	 * Builds one level of child menus; a child of type list gets no nested list, and a null array
	 * gives null.
	 */
	private ArrayList<Menu> getList(JSONArray array){
		if(array == null){
			return null;
		}
		
		ArrayList<Menu> iList = new ArrayList<Menu>();
		for(int i = 0; i < array.length(); i++){
			JSONObject jsObj = array.optJSONObject(i);
			String type = jsObj.optString("type");
			Menu item = new Menu();
			item.type = type;
			if("node".equals(type)){
				item.url = getUrlMap(jsObj.optJSONObject("url"));
			}else if("web".equals(type)){
				item.weburl = jsObj.optString("weburl");
			}
			item.title = jsObj.optString("title");
			item.alt = jsObj.optString("alt");
			iList.add(item);
		}
		
		return iList;
	}
	
	/**
	 * 解析url字段
	 */
	private Map<String, Object> getUrlMap(JSONObject json){
		if(json == null){
			return null;
		}
		
		return JsonUtil.jsonObjtoMap(json);
	}
}
