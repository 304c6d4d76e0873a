/*
 * Stores a single CDN base address under the key "cdn" in the "cdn_address" preferences file and
 * reads it back. The getter returns a built-in default address whenever the stored value fails
 * StringUtil.checkStr.
 */
package com.veldedex.sumei.db;

import android.content.Context;

import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;

public class CdnAddress {
	private Context mContext;
	SharePreferDB db;
	public CdnAddress(Context context){
		mContext=context;
		db=new SharePreferDB(mContext, "cdn_address");
	}
	
	public void saveCdn(String cdn){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("cdn", cdn);
		db.saveData(map);
	}
	
	public String getCdn(){
		String cdn=db.readData().get("cdn");
		if(!StringUtil.checkStr(cdn)){
			cdn="http://app.example/files";
		}
		return cdn;
	}
}
