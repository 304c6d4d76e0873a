/*
 * Fetches help content through a NetRequestService owned by each instance: the link-share text,
 * parsed into a Helpshare, and the registration agreement, returned as the raw reply. Both
 * requests pass the mNeedCach flag, which setNeedCach changes for later calls.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Helpshare;
import com.veldedex.sumei.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*客服相关接口*/
public class HelpJsonService {
    private static final String TAG = "HelpJsonService";
    private Context mContext;
    private NetRequestService mNetRequService;
    public boolean mNeedCach = false;
    public HelpJsonService(Context context){
        mContext = context;
        this.mNetRequService = new NetRequestService(mContext);
    }
    public void setNeedCach(boolean isNeed){
        mNeedCach = isNeed;
    }
    /**
     *	获取链接分享文案
     * */
    public Helpshare getHelpshareInfo(){
    		// Returns a Helpshare only when the numeric status is 200; another status, an empty
    		// reply or an unparsable reply gives null.
    		String path = "help/share";
        String str  = mNetRequService.requestData("GET", path, null,
                mNeedCach);
        Helpshare helpshare;
        if(!StringUtil.checkStr(str))
        	helpshare = null; 
        else{
        	try {
        		
                JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.optInt("status");
				if(200 ==status){
					// jsonObject is reused to hold the data member, so title, desc and url are
					// read from data and not from the top level.
					jsonObject = jsonObject.optJSONObject("data");
					helpshare = new Helpshare();
					helpshare.title = jsonObject.optString("title");
					helpshare.desc = jsonObject.optString("desc");
					helpshare.url = jsonObject.optString("url");
				}
				else
					helpshare = null;
            } catch (JSONException e) {
            	helpshare = null;
                e.printStackTrace();
            }
        }
    		
        return helpshare;
    }

    /**
     * 获取注册协议
     * */
    public String getPolicyagreement(){
        // Unlike getHelpshareInfo, this method neither parses nor checks status: the caller gets
        // the response string just as requestData returned it.
        String path = "help/agreement";
        return  mNetRequService.requestData("GET", path, null, mNeedCach);
    }
}
