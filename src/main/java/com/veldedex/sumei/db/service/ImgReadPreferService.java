/*
 * Keeps a click count as a string under the key "clickImg" in a preferences file whose name the
 * caller supplies. recordClickNum overwrites the count, and hasReadImg reports whether it has
 * reached one.
 */
package com.veldedex.sumei.db.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;
import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录图片是否已被点击过
 * 
 */
public class ImgReadPreferService {
	private SharePreferDB mSharePrefer;
	public ImgReadPreferService(Context context,String fileName){
		mSharePrefer=new SharePreferDB(context, fileName);
	}
	
	public boolean hasReadImg(){
		Map<String, String> map=mSharePrefer.readData();
		if(map.containsKey("clickImg")){
			String clickImg=map.get("clickImg");
			if(StringUtil.checkStr(clickImg)){
				// The result is true only when the stored count is 1 or more. A stored value that
				// is not an integer makes parseInt throw NumberFormatException.
				int num=Integer.parseInt(clickImg);
				if(num>=1){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	public void recordClickNum(int num){
		HashMap<String, String> clickMap=new HashMap<String, String>();
		clickMap.put("clickImg", num+"");
		mSharePrefer.saveData(clickMap);
	}
}
