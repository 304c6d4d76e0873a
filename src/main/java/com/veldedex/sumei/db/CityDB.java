/*
 * Persists the chosen city name and its ID together in the "city" preferences file through
 * SharePreferDB. Each getter reads the whole file and substitutes its own fixed default when the
 * stored value fails StringUtil.checkStr, so callers never receive the raw missing value.
 */
package com.veldedex.sumei.db;

import android.content.Context;

import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;

public class CityDB {
	private Context mContext;
	SharePreferDB db;
	public CityDB(Context context){
		mContext=context;
		db=new SharePreferDB(mContext, "city");
	}
	
	public void saveCity(String city,String id){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("city", city);
		map.put("city_id", id);
		db.saveData(map);
	}
	
	public String getCity(){
		String city=db.readData().get("city");
		if(!StringUtil.checkStr(city)){
			city="北京";
		}
		return city;
	}
	
	public String getCityID(){
		String city_id=db.readData().get("city_id");
		if(!StringUtil.checkStr(city_id)){
			city_id="1101";
		}
		return city_id;
	}
}
