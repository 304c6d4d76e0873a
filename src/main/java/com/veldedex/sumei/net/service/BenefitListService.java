/*
 * Fetches the exchange-goods list for the given goods ids and quantities and turns it into a
 * BenefitInfo with a banner image and a flat list of rows. The constructor creates a
 * NetRequestService, and getBenefitInfo uses it to send the GET request. getBenefitInfo then hands
 * the response's data.list array to getGoodsInfo. That method flattens each group into one header
 * entry (type 0) followed by its goods entries (type 1), so a single list can drive both kinds of
 * row.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.BenefitInfo;
import com.veldedex.sumei.model.BenefitItemInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BenefitListService {
    private static final String TAG = "BenefitListService";

    private Context mContext;

    private NetRequestService mNetRequService;

    /**
     * Passed as the cache flag of the request in getBenefitInfo, so setNeedCach must be called
     * before that method to take effect.
     */
    private boolean mNeedCach = false;

    public void setNeedCach(boolean mNeedCach) {
        this.mNeedCach = mNeedCach;
    }

    public BenefitListService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }

    public BenefitInfo getBenefitInfo(String id,String num) {
        // id and num are joined into the query string exactly as given, with no encoding, so
        // callers pass them in the form the server expects.
        String str = "order/getChangeGoodsList?goods_ids="+id+"&goods_nums="+num;
        YokaLog.e(TAG, "changeGoodsList()==str is " + str);


        String jsonStr = mNetRequService.requestData("GET", str, null, mNeedCach);
        YokaLog.e(TAG, "goodscarGoodsList()==str is " + jsonStr);
        BenefitInfo returnInfo = null;
        // Null is returned when the response fails the string check, when status is not 200 or
        // when data is missing. Any exception while parsing also resets the result to null, so
        // callers never get a half-filled BenefitInfo.
        if (StringUtil.checkStr(jsonStr)) {
            try {
                JSONObject mainObj = new JSONObject(jsonStr);
                int code = mainObj.optInt("status");
                if (200 == code) {
                    JSONObject data = mainObj.optJSONObject("data");
                    if (data != null) {
                        returnInfo = new BenefitInfo();
                        returnInfo.bannerImgUrl = data.optString("banner_image");
                        JSONArray goodsArray = data.optJSONArray("list");
                        // A missing list leaves benefitGoodsList null rather than empty, because
                        // getGoodsInfo returns null for a null array.
                        returnInfo.benefitGoodsList = getGoodsInfo(goodsArray);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                returnInfo = null;
            }
        }
        return returnInfo;
    }

    public ArrayList<BenefitItemInfo> getGoodsInfo(JSONArray goodsArray) {
        // A null array yields null, while an empty array yields an empty list.
        if (null == goodsArray) {
            return null;
        }
        ArrayList<BenefitItemInfo> returnArray = new ArrayList<BenefitItemInfo>();
        for (int i = 0; i < goodsArray.length(); i++) {
            JSONObject obj = goodsArray.optJSONObject(i);
            BenefitItemInfo label = new BenefitItemInfo();
            // Entries that are not objects are logged and skipped, so they add no rows.
            if (null == obj) {
                YokaLog.e("json object", "null ");
            } else {
                label.type = 0;
                label.labelName = obj.optString("group_title");
                label.labelValue = obj.optString("price");
                // The header is added before its goods, so each group appears as one type-0 entry
                // followed by its type-1 entries; for example, two groups of 2 and 3 goods give 2
                // + 2 + 3 = 7 entries.
                returnArray.add(label);

                JSONArray arr = obj.optJSONArray("list");
                for (int j = 0; j < arr.length(); j++) {
                    BenefitItemInfo goods = new BenefitItemInfo();
                    JSONObject obj1 = arr.optJSONObject(j);
                    if (null == obj1) {
                        YokaLog.e("json object", "null ");
                    } else {
                        goods.type = 1;
                        // Each goods row copies its group's title and price, so it can be handled
                        // without looking back at the header.
                        goods.labelName = label.labelName;
                        goods.labelValue = label.labelValue;
                        goods.goodsInfo.id = obj1.optString("id");
                        goods.goodsInfo.goods_id = obj1.optString("goods_id");
                        goods.goodsInfo.goods_name = obj1.optString("goods_name");
                        goods.goodsInfo.goods_prefix = obj1.optString("goods_prefix");
                        goods.goodsInfo.select_display_name = obj1.optString("select_display_name");
                        goods.goodsInfo.image_url = obj1.optString("image");
                        goods.goodsInfo.price = obj1.optString("price");
                        goods.goodsInfo.change_price = obj1.optString("change_price");
                        goods.goodsInfo.is_offer_package = obj1.optString("is_offer_package");
                        goods.goodsInfo.stock = obj1.optString("stock");
                        // if_special is read as an int (0 when absent), unlike the other fields,
                        // which are strings (empty when absent).
                        goods.goodsInfo.if_special = obj1.optInt("if_special");
                        returnArray.add(goods);
                    }
                }
            }
        }
        return returnArray;
    }
}
