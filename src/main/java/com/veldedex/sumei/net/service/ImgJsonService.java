/*
 * Loads the start-image configuration from help/start and turns it into a StartImg holding a flag,
 * a count and a list of StartImgItem entries. getStartImg fetches and parses the reply, then hands
 * the list array to getStartImgList, which builds one item per element. The reply's status field
 * is never read; only its data object is used.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.StartImg;
import com.veldedex.sumei.model.StartImgItem;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*获取图片数据*/
public class ImgJsonService {
    private static final String TAG = "ImgJsonService";
    private Context mContext;
    private NetRequestService mNetRequService;
    public int code = -1;
    public boolean mNeedCach = false;
    public ImgJsonService(Context context){
        mContext = context;
        this.mNetRequService = new NetRequestService(mContext);
    }
    public void setNeedCach(boolean isNeed){
        mNeedCach = isNeed;
    }


    /**
     * Returns null for an empty or unparsable reply; otherwise flag, list and count are all read
     * from the data object.
     */
    public StartImg getStartImg(){
    		String path = "help/start";
        String str  = mNetRequService.requestData("GET", path, null,
                mNeedCach);
        StartImg  startImg;
        JSONObject jsonObject = null;
        if(!StringUtil.checkStr(str))
        	startImg = null;
        else{
        	try {
        		jsonObject = new JSONObject(str);
                // The top-level object is replaced by its data member, so every field below comes
                // from data.
                jsonObject = jsonObject.optJSONObject("data");
				startImg = new StartImg();
				startImg.flag = jsonObject.optString("flag");
				startImg.list = this.getStartImgList(jsonObject.optJSONArray("list"));
				// count is read independently of list, so it is not derived from the number of
				// items parsed.
				startImg.count = jsonObject.optInt("count");
				
				
            } catch (JSONException e) {
            	startImg = null;
                e.printStackTrace();
            }	
        }
        return startImg;
    }
    
    /**
     * A null array gives a null list. Each element gives one StartImgItem with url, image_id,
     * title, desc and phone_type, and any missing field becomes an empty string through optString.
     */
    private ArrayList<StartImgItem> getStartImgList(JSONArray jsonArray){
    	ArrayList<StartImgItem> list;
    	if(jsonArray == null)
    		list = null;
    	else{
    		list = new ArrayList<StartImgItem>();
    		for(int i = 0;i<jsonArray.length();i++){
    			JSONObject jsonObj= jsonArray.optJSONObject(i);
    			StartImgItem startImgItem = new StartImgItem();
    			startImgItem.url = jsonObj.optString("url");
    			startImgItem.image_id = jsonObj.optString("image_id");
    			startImgItem.title = jsonObj.optString("title");
    			startImgItem.desc = jsonObj.optString("desc");
    			startImgItem.phone_type = jsonObj.optString("phone_type");
    			list.add(startImgItem);
    		}
    	}
    	return list;
    }

}
