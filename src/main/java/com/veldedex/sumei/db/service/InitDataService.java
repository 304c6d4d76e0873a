/*
 * Passes a caller-built map straight to SharePreferDB for the "init_data" preferences file, so a
 * null or empty map writes nothing and other keys stay as stored. It also builds a JsonDataService
 * from the same context at construction.
 */
package com.veldedex.sumei.db.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;
import com.veldedex.sumei.net.service.JsonDataService;

import java.util.Map;

/**
 * 初始化数据的本地存储及读取服务
 * 
 */
public class InitDataService {
	private Context mActivity;
	private SharePreferDB mSharePreferDB;
	private JsonDataService jsonService;
	
	public InitDataService(Context activity){
		mActivity=activity;
		mSharePreferDB=new SharePreferDB(mActivity,"init_data");
		jsonService=new JsonDataService(mActivity);
	}
	/**
	 * 保存数据
	 */
	public void saveData(Map<String, String> maps){
		mSharePreferDB.saveData(maps);
	}

	/**
	 * 读取保存的数据
	 * @return
	 */
	private Map<String, String> readData(){
		return mSharePreferDB.readData();
	}
}
