/*
 * Loads the home-page banner list from home/activity and maps each element of the reply's data
 * array to a Banner. getBannerList returns null when checkStr rejects the reply, when data is
 * missing, when parsing throws, or when the status is not 200, since the list is only created
 * inside that branch. A 200 reply with an empty data array gives an empty list, not null, so
 * callers must handle both. The flag from setNeedCach is passed through as the cache flag.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Banner;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Banner轮播数据
 */
public class ShouyeBannerService {
    private static final String TAG = "ShouyebannerService";
    private NetRequestService mNetRequService;
    public int code = -1;
    private Context mContext;
    private boolean mNeedCach = false;

    public ShouyeBannerService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }

    public void setNeedCach(boolean needCach) {
        mNeedCach = needCach;
    }

    /**
     * 获取首页banner array
     */
    public ArrayList<Banner> getBannerList() {
        String params = "home/activity";
        String str = mNetRequService.requestData("GET", params, null, mNeedCach);
        YokaLog.d(TAG, "getBannerList()==str is " + str);
        // Stays null unless the status-200 branch creates it.
        ArrayList<Banner> list = null;
        if (!StringUtil.checkStr(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (200 == status && jsonObject != null) {
                // data array
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray == null) {
                    return null;
                }

                list = new ArrayList<Banner>();

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    Banner blist = new Banner();
                    // The server's activity_id becomes id and logo becomes image_url; missing keys
                    // give empty strings.
                    blist.id = item.optString("activity_id");
                    blist.image_url = item.optString("logo");
                    blist.newlogo = item.optString("newlogo");
                    blist.title = item.optString("title");
                    blist.type = item.optString("type");
                    blist.kinds = item.optString("kinds");
                    blist.url = item.optString("url");
                    // The extra object is turned into a map by JsonUtil, so any extra keys ride
                    // along without new Banner fields.
                    blist.extra = JsonUtil.jsonObjtoMap(item.optJSONObject("extra"));
                    list.add(blist);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure discards any items already added and returns null.
            list = null;
        }
        return list;
    }
}
