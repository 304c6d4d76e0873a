/*
 * Fetches two goods feeds through a NetRequestService, forwarding the private cache flag set
 * through setNeedCach. getList parses the weekend/index page into a LastWeekHotInfo that holds a
 * title, a banner image and a list of goods. getXinpinMoreList requests further new goods and
 * leaves item parsing to GoodsJson. Both methods return null for an empty response, a non-200
 * status, a missing "data" object or any exception.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.GoodsInfoItem;
import com.veldedex.sumei.model.LastWeekHotGoodsInfo;
import com.veldedex.sumei.model.LastWeekHotInfo;
import com.veldedex.sumei.utils.GoodsJson;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastWeekHotService {
	public int code =-1; //返回的状态码
	private static final String TAG = "LastWeekHotService";
	
	private Context mContext;
	private NetRequestService mNetRequService;
	
	private boolean mNeedCach = false ;
	
	public LastWeekHotService(Context ctx){
		mContext=ctx;
		mNetRequService = new NetRequestService(mContext);
	}
	
	public void setNeedCach(boolean needCach){
		mNeedCach =needCach;
	}
	
	public LastWeekHotInfo getList(int page) {
		// page is the only parameter; the path is relative, like the other services.
		String url ="weekend/index?page="+page;
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		YokaLog.d(TAG, "getFitting()==str is "+ str);
		if(!StringUtil.checkStr(str)){
			return null;		
		 }else{
			try {
				JSONObject json= new JSONObject(str);
				int sts=json.optInt("status");
				if(200 == sts){
					JSONObject data = json.optJSONObject("data");
						if(data != null){
							LastWeekHotInfo info = new LastWeekHotInfo();
							info.title=data.optString("title_txt");
							info.headimg=data.optString("banner");
							// A missing "list" leaves array null, so the array.length() call below
							// throws and the catch returns null.
							JSONArray array = data.optJSONArray("list");
							ArrayList<LastWeekHotGoodsInfo> list = new ArrayList<LastWeekHotGoodsInfo>();
							
							for(int i= 0;i<array.length();i++){
								JSONObject obj = array.optJSONObject(i);
								LastWeekHotGoodsInfo goods = new LastWeekHotGoodsInfo();
								
								 goods.goods_id= obj.optString("goods_id");
								 goods.goods_name= obj.optString("goods_name");
								 goods.short_goods_name= obj.optString("short_goods_name");
								 goods.prefix= obj.optString("prefix");
								 goods.sale_time= obj.optString("sale_time");
								 goods.default_thumb= obj.optString("default_thumb");
								 goods.default_image= obj.optString("default_image");
								 goods.cover_image= obj.optString("cover_image");
								 goods.price= obj.optString("price");
								 goods.goods_peak= obj.optString("goods_peak");
								 // sale_type_maps is kept as a raw JSONArray.
								 goods.sale_type_maps= obj.optJSONArray("sale_type_maps");
								 goods.if_special= obj.optInt("if_special");
								 list.add(goods);
							}
							info.list=list;
							return info;
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public ArrayList<GoodsInfoItem> getXinpinMoreList(String hint_count,String remainder_count,int page){
			// hint_count and remainder_count are strings inserted without encoding.
			String url = "home/getMoreNewGoods?hint_count="+hint_count+"&remainder_count="+remainder_count+"&page="+page;
			
			String str = mNetRequService.requestData("GET", url, null, mNeedCach);
			YokaLog.d(TAG, "getFitting()==str is "+ str);
			if(!StringUtil.checkStr(str))return null;
			
			JSONObject json;
			try {
				json = new JSONObject(str);
				int sts=json.optInt("status");
				if(200 == sts){
					JSONObject data = json.optJSONObject("data");
					if(data != null){
						JSONArray array =data.optJSONArray("list");
						GoodsJson js = new GoodsJson();
						return js.getGoodsInfo(array);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
}
