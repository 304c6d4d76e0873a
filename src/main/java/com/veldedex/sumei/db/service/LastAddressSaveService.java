/*
 * Keeps the most recently used delivery address in the "last_address_info" preferences file. That
 * file is separate from the one AddressSaveService uses, so saving to one never changes the other.
 * Each getter rereads the whole file through SharePreferDB and extracts one key.
 */
package com.veldedex.sumei.db.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;
import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LastAddressSaveService {
	private static final String TAG = "LastAddressSaveService";
	private Context mActivity;
	private SharePreferDB mSharePreferDB;
	public LastAddressSaveService(Context activity){
		mActivity=activity;
		mSharePreferDB=new SharePreferDB(mActivity,"last_address_info");
	}
	
	/**
	 * Each argument is stored only if StringUtil.checkStr accepts it; rejected ones are left out
	 * of the map, so their older values survive the merge. Five rejected values yield an empty
	 * map, which SharePreferDB skips without writing.
	 */
	public void saveData(String shouhuoren_name,String shouhuoren_mob,String shouhuoren_area,String detail_address,String jihuoren_mob){
		Map<String, String> maps=new HashMap<String, String>();
		if(StringUtil.checkStr(shouhuoren_name)){
			maps.put("shouhuoren_name", shouhuoren_name);
		}
		if(StringUtil.checkStr(shouhuoren_mob)){
			maps.put("shouhuoren_mob", shouhuoren_mob);
		}
		if(StringUtil.checkStr(shouhuoren_area)){
			maps.put("shouhuoren_area", shouhuoren_area);
		}
		if(StringUtil.checkStr(detail_address)){
			maps.put("detail_address", detail_address);
		}
		if(StringUtil.checkStr(jihuoren_mob)){
			maps.put("jihuoren_mob", jihuoren_mob);
		}
		mSharePreferDB.saveData(maps);
	}
	
	/**
	 * 读取上次使用的地址数据
	 * @return
	 */
	private Map<String, String> readData(){
		return mSharePreferDB.readData();
	}
	
	public String getShouhuorenName(){
		 Map<String, String> map=readData();
		 // Yields null for an empty file or a missing key; the four getters below apply the same
		 // test.
		 return map==null || map.isEmpty()  || !map.containsKey("shouhuoren_name")?null:map.get("shouhuoren_name");
	}
	public String getShouhuorenMob(){
		 Map<String, String> map=readData();
		 return  map==null || map.isEmpty()  || !map.containsKey("shouhuoren_mob")?null:map.get("shouhuoren_mob");
		}
	public String getShouhuorenArea(){
		 Map<String, String> map=readData();
		 return map==null || map.isEmpty()  || !map.containsKey("shouhuoren_area")?null:map.get("shouhuoren_area");
		}
	public String getShouhuorenDetail(){
		 Map<String, String> map=readData();
		 return map==null || map.isEmpty()  || !map.containsKey("detail_address")?null:map.get("detail_address");
		}
	public String getJihuorenMob(){
		 Map<String, String> map=readData();
		 return map==null || map.isEmpty()  || !map.containsKey("jihuoren_mob")?null:map.get("jihuoren_mob");
		}
}
