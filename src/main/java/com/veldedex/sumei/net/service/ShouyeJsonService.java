/*
 * Loads the home-page sections. Each public method GETs one path through NetRequestService with
 * the shared cache flag and turns the JSON reply into a model list. getGuesslikeList hands item
 * parsing to GoodsJson, while the other three parse items inline. All four return null when the
 * reply string is rejected, the status is not 200, the expected container is missing, or parsing
 * throws. getBannerList parses exactly as ShouyeBannerService.getBannerList does.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Banner;
import com.veldedex.sumei.model.GoodsInfoItem;
import com.veldedex.sumei.model.GuessYoulike;
import com.veldedex.sumei.model.Recommend;
import com.veldedex.sumei.utils.GoodsJson;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeJsonService {
    private static final String TAG = "ShouyeJsonService";
    private NetRequestService mNetRequService;
    public int code = -1;
    private Context mContext;
    private boolean mNeedCach = false;

    public ShouyeJsonService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }

    public void setNeedCach(boolean needCach) {
        mNeedCach = needCach;
    }

    /**
     * 获取猜你喜欢列表 array
     */
    public ArrayList<GoodsInfoItem> getGuesslikeList() {
        String params = "goods/guess";
        String str = mNetRequService.requestData("GET", params, null, mNeedCach);
        YokaLog.d(TAG, "getGuesslikeList()==str is " + str);
        // Assigned only from GoodsJson, so any earlier exit or exception leaves it null.
        ArrayList<GoodsInfoItem> glist = null;
        if (!StringUtil.checkStr(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (200 == status) {
                // data object
                jsonObject = jsonObject.optJSONObject("data");

                if (jsonObject != null) {
                    // Guess-like items sit under data.list, not directly under data.
                    JSONArray list = jsonObject.optJSONArray("list");

                    // The JSON array, not the item objects, is handed over; the shape of each
                    // GoodsInfoItem is decided by GoodsJson.
                    GoodsJson gj = new GoodsJson();
                    glist = gj.getGoodsInfo(list);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return glist;
    }


    /**
     * 获取小部件 猜你喜欢列表 array
     */
    public ArrayList<GuessYoulike> getWidgetGuesslikeList() {
        // Separate widget path whose items map to GuessYoulike rather than GoodsInfoItem.
        String params = "goods/widgetguess";
        String str = mNetRequService.requestData("GET", params, null, mNeedCach);
        YokaLog.d(TAG, "getGuesslikeList()==str is " + str);
        ArrayList<GuessYoulike> list = null;
        if (!StringUtil.checkStr(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (200 == status) {
                // data object
                jsonObject = jsonObject.optJSONObject("data");

                if (jsonObject != null) {
                    // data array
                    JSONArray dataArray = jsonObject.optJSONArray("list");
                    if (dataArray == null) {
                        return null;
                    }

                    // A present but empty list gives an empty ArrayList, not null.
                    list = new ArrayList<GuessYoulike>();

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.optJSONObject(i);
                        GuessYoulike gylist = new GuessYoulike();
                        gylist.prefix = item.optString("prefix");
                        gylist.goods_name = item.optString("goods_name");
                        gylist.cate_name = item.optString("cate_name");
                        gylist.if_special = item.optInt("if_special");
                        gylist.brand_id = item.optString("brand_id");
                        gylist.brand_name = item.optString("brand_name");
                        gylist.cover_image = item.optString("cover_image");
                        gylist.default_image = item.optString("default_image");
                        // optDouble yields NaN for a missing price, optInt yields 0 and optBoolean
                        // yields false, so absent fields never throw.
                        gylist.price = item.optDouble("price");
                        gylist.market_price = item.optDouble("market_price");
                        gylist.tags = item.optString("tags");
                        gylist.stock = item.optInt("stock");
                        gylist.tags = item.optString("tags");
                        gylist.title_desc = item.optString("title_desc");
                        gylist.goods_id = item.optInt("goods_id");
                        gylist.view_wishes = item.optInt("view_wishes");
                        gylist.liked = item.optBoolean("liked");
                        // sale_type_info becomes a map, while sale_type_maps below is kept as the
                        // raw JSONArray.
                        gylist.sale_type_info = JsonUtil.jsonObjtoMap(item.optJSONObject("sale_type_info"));
                        gylist.country = item.optString("country");
                        gylist.region = item.optString("region");
                        gylist.sale_type_maps = item.optJSONArray("sale_type_maps");
                        list.add(gylist);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any items parsed before the exception are dropped and null is returned.
            list = null;
        }
        return list;
    }


    /**
     * 获取首页 推荐    专题列表   array
     */
    public ArrayList<Recommend> getShouyeTopRecommend() {
        String params = "home/recommend";
        // No logging of the reply on this path.
        String str = mNetRequService.requestData("GET", params, null, mNeedCach);

        ArrayList<Recommend> list = null;
        if (!StringUtil.checkStr(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (200 == status) {
                // data array
                JSONArray dataArray = jsonObject.optJSONArray("data");

                // Unlike the banner and widget lists, an empty data array returns null here.
                if (dataArray == null || dataArray.length() <= 0) {
                    return null;
                }
                list = new ArrayList<Recommend>();

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    Recommend dlist = new Recommend();
                    // Each recommend item's id, type, kinds, brief, cover, title and url are
                    // copied as strings, empty when absent.
                    dlist.id = item.optString("id");
                    dlist.type = item.optString("type");
                    dlist.kinds = item.optString("kinds");
                    dlist.brief = item.optString("brief");
                    dlist.cover = item.optString("cover");
                    dlist.title = item.optString("title");
                    dlist.url = item.optString("url");
                    list.add(dlist);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 获取首页banner array
     */
    public ArrayList<Banner> getBannerList() {
        // Same path and mapping as ShouyeBannerService, but this copy reads the cache flag of this
        // service instance.
        String params = "home/activity";
        String str = mNetRequService.requestData("GET", params, null, mNeedCach);
        YokaLog.d(TAG, "getBannerList()==str is " + str);
        ArrayList<Banner> list = null;
        if (!StringUtil.checkStr(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (200 == status) {
                // data array
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray == null) {
                    return null;
                }

                list = new ArrayList<Banner>();

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    Banner blist = new Banner();
                    blist.id = item.optString("activity_id");
                    blist.image_url = item.optString("logo");
                    blist.newlogo = item.optString("newlogo");
                    blist.title = item.optString("title");
                    blist.type = item.optString("type");
                    blist.kinds = item.optString("kinds");
                    blist.url = item.optString("url");
                    // JsonUtil turns the extra object into a map.
                    blist.extra = JsonUtil.jsonObjtoMap(item.optJSONObject("extra"));
                    list.add(blist);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

}
