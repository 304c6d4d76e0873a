/*
 * Fetches the hot-search data for the search page from menu/hot, using the cache flag set through
 * setNeedCach. It returns the reply string unparsed.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

public class SearchService {
    private static final String TAG = "SearchService";
    private NetRequestService mNetRequService;
    public int code = -1;
    private Context mContext;
    public boolean mNeedCach = false;         // 是否优先判断缓存

    public SearchService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }

    public void setNeedCach(boolean needCach) {
        mNeedCach = needCach;
    }

    /**
     * 获取搜索页数据
     */
    public String getSearchInfo() {
        String params = "menu/hot";
        String str = mNetRequService.requestData("GET", params, null, mNeedCach);
        YokaLog.d(TAG, "getSearchInfo()==str is " + str);
        // A reply that checkStr rejects comes back as null, so callers test for null only.
        if (!StringUtil.checkStr(str)) {
            return null;
        }
        return str;
    }
}
