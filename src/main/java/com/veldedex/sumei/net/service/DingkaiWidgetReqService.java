/*
 * Fetches a fixed query of five goods sorted by ctime and turns the response's data.list into
 * GoodsInfoItem objects. The request goes through a NetRequestService made in the constructor,
 * using the cache flag set through setNeedCach.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.GoodsInfoItem;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingkaiWidgetReqService {
    
    private static final String TAG = "DingkaiWidgetReqService";
    
    private Context mContext;
    
    public int code = -1;
    
    private NetRequestService mNetRequService;

    public DingkaiWidgetReqService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }
    
    /**
     * Cache flag for the single request in getDayXinping; set it before calling that method.
     */
    public boolean mNeedCach = false;
    
    public void setNeedCach(boolean mNeedCach) {
        this.mNeedCach = mNeedCach;
    }

    public ArrayList<GoodsInfoItem> getDayXinping() {
        // The query is fixed: size=5 asks for five goods, with sale_type=2 and ordering by ctime,
        // and no argument changes it.
        String url = "goods/search?size=5&sale_type=2&sort=ctime";
        String jsonStr = mNetRequService.requestData("GET", url, null, mNeedCach);
        ArrayList<GoodsInfoItem> returnArray = null;
        // Null comes from a failed string check, a non-200 status, a missing data object or a
        // JSONException. A present but empty list gives an empty ArrayList.
        if (StringUtil.checkStr(jsonStr)) {
            try {
                JSONObject mainObj = new JSONObject(jsonStr);
                int code = mainObj.optInt("status");
                if (200 == code) {
                    JSONObject dataObj = mainObj.optJSONObject("data");
                    if (dataObj != null) {
                        // getJSONArray and getJSONObject throw JSONException when list is missing
                        // or an entry is not an object. Either case drops the whole result to null
                        // rather than skipping the entry.
                        JSONArray array = dataObj.getJSONArray("list");
                        returnArray = new ArrayList<GoodsInfoItem>();
                        for (int i = 0; i < array.length(); i++) {
                        	GoodsInfoItem detail = new GoodsInfoItem();
                            JSONObject obj = array.getJSONObject(i);
                            detail.goods_id = obj.optString("goods_id");
                            detail.goods_name = obj.optString("goods_name");
                            // Counts are ints that default to 0 and strings default to empty when
                            // a key is absent, while sale_type_info is converted to a map.
                            detail.wishes = obj.optInt("wishes");
                            detail.view_wishes = obj.optInt("view_wishes");
                            detail.default_thumb = obj.optString("default_thumb");
                            detail.default_image = obj.optString("default_image");
                            detail.sale_type_info = JsonUtil.jsonObjtoMap(obj.optJSONObject("sale_type_info"));
                            returnArray.add(detail);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                returnArray = null;
            }
        }
        return returnArray;
    }

}
