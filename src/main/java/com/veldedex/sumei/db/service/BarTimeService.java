/*
 * Stores one value under the key "barstime" in its own "barstime" preferences file and reads it
 * back, returning null when nothing has been saved.
 */
package com.veldedex.sumei.db.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;
import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BarTimeService {
	private Context mActivity;
	private SharePreferDB mSharePreferDB;
	public BarTimeService(Context activity){
		mActivity=activity;
		mSharePreferDB=new SharePreferDB(mActivity,"barstime");
	}
	
	/**
	 * A value that fails StringUtil.checkStr is ignored, leaving any earlier stored value in
	 * place.
	 */
	public void saveData(String barstime){
		if(StringUtil.checkStr(barstime)){
			Map<String, String> maps=new HashMap<String, String>();
			maps.put("barstime", barstime);
			mSharePreferDB.saveData(maps);
		}
	}
	
	public String getBarsTime(){
		Map<String, String> maps=mSharePreferDB.readData();
		return maps==null || maps.isEmpty() || !maps.containsKey("barstime") ? null : maps.get("barstime");
	}
}
