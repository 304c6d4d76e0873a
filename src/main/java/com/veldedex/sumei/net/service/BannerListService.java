/*
 * Fetches an activity page by id and parses the same JSON reply in several ways: banner image,
 * title, goods sections, coupons and the coupon notice. Only getBannerListJson makes a network
 * call, and it returns the raw text. The other methods are parsers that take that text, so one
 * response can be read repeatedly without another request. Every parser requires status 200 and a
 * data object and returns null otherwise.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.BannerGoodsInfo;
import com.veldedex.sumei.model.BannerGoodsInfoItem;
import com.veldedex.sumei.model.GoodsInfos;
import com.veldedex.sumei.model.GoodsInfosBig;
import com.veldedex.sumei.model.GoodsInfosSmall;
import com.veldedex.sumei.model.ReceiveCoupons;
import com.veldedex.sumei.model.YouhuiquanItem;
import com.veldedex.sumei.utils.JsonUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListService {

	private NetRequestService mNetRequService;

	private static final String TAG = "BannerListService";
	private Context mContext;
	public int code = -1;
	private boolean mNeedCach = false;

	public BannerListService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean mNeedCach) {
		this.mNeedCach = mNeedCach;

	}

	/**
	 * Returns null instead of the reply text when it fails StringUtil.checkStr, so the parsers
	 * below may receive null.
	 */
	public String getBannerListJson(String id) {
		// 对接口类型、参数 URL拼接
		String url = "activity/info?id=" + id;
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);

		YokaLog.d(TAG, "getBannerList()==str is " + str);

		return StringUtil.checkStr(str) ? str : null;
	}

	public String getBannerImg(String str) {
		String json = null;
		try {

			// There is no checkStr guard here. Any failure to parse is caught by the catch-all
			// below and leaves the result null.
			JSONObject jsonObject = new JSONObject(str);
			int status = jsonObject.optInt("status");
			if (200 == status) {
				JSONObject data = jsonObject.optJSONObject("data");
				// With data present but no blogo key, optString returns its default rather than
				// null. Only a missing data object gives null.
				json = data != null ? data.optString("blogo") : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Follows the same path as getBannerImg but reads the title key of data.
	 */
	public String getBannerTitle(String str) {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			int status = jsonObject.optInt("status");
			if (200 == status) {
				JSONObject data = jsonObject.optJSONObject("data");
				json = data != null ? data.optString("title") : null;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Flattens the sections in data.list into one list. Each section contributes a header entry
	 * followed by one entry per good in its goods array.
	 */
	public ArrayList<BannerGoodsInfo> getBannerList(String str) {
		ArrayList<BannerGoodsInfo> list = null;

		if (!StringUtil.checkStr(str)) {
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.optInt("status");

				if (200 == status) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						// 解析list
						JSONArray jsonArray = data.getJSONArray("list");

						// The list is created only once data is present, so a status other than
						// 200 or a missing data object returns null.
						list = new ArrayList<BannerGoodsInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject maps = jsonArray.optJSONObject(i);
							// The header entry uses constructor argument 1, has hasTitle set to
							// true, and takes num from the section index. For example, sections
							// holding 2 goods and 1 good give five entries: a header (num 0), two
							// goods (num 0), a header (num 1) and one good (num 1).
							BannerGoodsInfo b = new BannerGoodsInfo(1);
							b.title = maps.optString("title");
							b.num = i;
							b.hasTitle = true;
							list.add(b);
							YokaLog.e("title", b.title);
							// getJSONArray throws when a section has no goods array, and the catch
							// below then discards the whole list.
							JSONArray jsongoods = maps.getJSONArray("goods");
							YokaLog.e("len", jsongoods.length() + "");
							for (int j = 0; j < jsongoods.length(); j++) {
								JSONObject m = jsongoods.getJSONObject(j);
								// The goods entry uses constructor argument 0 with hasTitle false
								// and the same num as its header. This lets any entry be matched
								// back to its section.
								BannerGoodsInfo b1 = new BannerGoodsInfo(0);
								b1.hasTitle = false;
								b1.num = i;
								BannerGoodsInfoItem item = new BannerGoodsInfoItem();
								YokaLog.e("size2",
										jsongoods.length() + "");

								item.goods_id = m.optString("goods_id");
								item.goods_name = m.optString("goods_name");
								item.brand_name = m.optString("brand_name");
								item.cate_name = m.optString("cate_name");
								item.sale_type = m.optInt("sale_type");
								item.liked = m.optBoolean("liked");

								// sale_type_info is stored as a map through JsonUtil and is then
								// read again below as a JSONObject.
								item.sale_type_info = JsonUtil
										.jsonObjtoMap(m
												.optJSONObject("sale_type_info"));

								JSONObject jso = m
										.optJSONObject("sale_type_info");
								if (jso != null) {
									GoodsInfos goodsInfos = new GoodsInfos();
									goodsInfos.title = jso.optString("title");
									goodsInfos.key = jso.optString("key");
									goodsInfos.title = jso.optString("title");
									JSONObject jsobig = jso.optJSONObject("big");
									// The big and small sub-objects are optional, and each is
									// filled only when present.
									if (jsobig != null) {
										GoodsInfosBig goodsInfosBig = new GoodsInfosBig();
										goodsInfosBig.x = jsobig.optString("x");
										goodsInfosBig.y = jsobig.optString("y");
										goodsInfosBig.w = jsobig.optString("w");
										goodsInfosBig.h = jsobig.optString("h");
										goodsInfosBig.img = jsobig.optString("img");
										goodsInfos.goodsInfosBig = goodsInfosBig;
									}
									JSONObject jsosmall = jso.optJSONObject("small");
									if (jsosmall != null) {
										GoodsInfosSmall goodsInfossmall = new GoodsInfosSmall();
										goodsInfossmall.x = jsosmall.optString("x");
										goodsInfossmall.y = jsosmall.optString("y");
										goodsInfossmall.w = jsosmall.optString("w");
										goodsInfossmall.h = jsosmall.optString("h");
										goodsInfossmall.img = jsosmall.optString("img");
										goodsInfos.goodsInfosSmall = goodsInfossmall;
									}

								}
								item.tags = m.optString("tags");
								item.price = m.optInt("price");
								item.market_price = m.optInt("market_price");
								item.stock = m.optString("stock");
								item.wishes = m.optInt("wishes");
								item.view_wishes = m.optInt("view_wishes");
								item.weight = m.optString("weight");
								item.default_thumb = m.optString("default_thumb");

								item.default_image = m.optString("default_image");
								item.cover_image = m.optString("cover_image");
								item.if_special = m.optInt("if_special");
								item.prefix = m.optString("prefix");
								item.suffix = m.optString("suffix");
								item.country = m.optString("country");
								item.region = m.optString("region");
								item.zhekou = m.optString("zhekou");
								// sale_type_maps is kept as the raw JSONArray, and optJSONArray
								// gives null when it is absent.
								item.sale_type_maps = m
										.optJSONArray("sale_type_maps");

								item.title_desc = m.optString("title_desc");
								item.short_goods_name = m
										.optString("short_goods_name");
								item.description = m.optString("description");

								b1.item = item;
								list.add(b1);

							}

						}
						YokaLog.e("list size", list.size() + "");
					}
				}

			} catch (Exception e) {
				YokaLog.e("", "eeeeeeeeeeeeeeeeeeeeeeeeeee");
				e.printStackTrace();
				list = null;
			}

		}
		return list;
	}

	/**
	 * Parses data.coupon into YouhuiquanItem objects. The result is null unless status is 200,
	 * data is present and the coupon array exists.
	 */
	public ArrayList<YouhuiquanItem> getYouhuiquanList(String str) {
		ArrayList<YouhuiquanItem> list = null;

		if (!StringUtil.checkStr(str)) {
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.optInt("status");

				if (200 == status) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						// 解析coupon
						JSONArray jsonArray = data.getJSONArray("coupon");

						list = new ArrayList<YouhuiquanItem>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject m = jsonArray.optJSONObject(i);
							YouhuiquanItem orderInfoCoupon = new YouhuiquanItem();
							orderInfoCoupon.ucpn_id = m.optString("ucpn_id");
							orderInfoCoupon.coupon_sn = m.optString("coupon_sn");
							orderInfoCoupon.cpn_id = m.optString("cpn_id");
							orderInfoCoupon.amount = m.optString("amount");
							// state is read as an int. The amounts and times are kept as the
							// strings the server sent.
							orderInfoCoupon.state = m.optInt("state");
							orderInfoCoupon.user_id = m.optString("user_id");
							orderInfoCoupon.user_name = m.optString("user_name");
							orderInfoCoupon.order_id = m.optString("order_id");
							orderInfoCoupon.goods_amount = m
									.optString("goods_amount");
							orderInfoCoupon.order_amount = m
									.optString("order_amount");
							orderInfoCoupon.ctime = m.optString("ctime");
							orderInfoCoupon.utime = m.optString("utime");
							orderInfoCoupon.title = m.optString("title");
							orderInfoCoupon.alt = m.optString("alt");
							orderInfoCoupon.url = m.optString("url");
							orderInfoCoupon.from_time = m.optString("from_time");
							orderInfoCoupon.end_time = m.optString("end_time");
							orderInfoCoupon.min_order_amount = m
									.optString("min_order_amount");
							orderInfoCoupon.money = m.optString("money");
							orderInfoCoupon.times = m.optString("times");
							orderInfoCoupon.coupon_text = m
									.optString("coupon_text");
							orderInfoCoupon.admin_id = m.optString("admin_id");
							orderInfoCoupon.ip = m.optString("ip");
							orderInfoCoupon.alert_time = m
									.optString("alert_time");
							orderInfoCoupon.state_str = m.optString("state_str");

							list.add(orderInfoCoupon);
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}
	/**
	 * Reads activity-level fields of data as a coupon notice. The result is null without status
	 * 200 and a data object, and any parse failure is caught.
	 */
	public ReceiveCoupons getCouponsMessage(String json) {
		ReceiveCoupons coupons = null;
		try {

			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.optInt("status");
			if (200 == status) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {// 获取卷的通知
					coupons = new ReceiveCoupons();
					// The id comes from activity_id, and the logo comes from blogo, the same key
					// getBannerImg reads.
					coupons.id = data.optString("activity_id");
					coupons.logo = data.optString("blogo");
					coupons.title = data.optString("title");
					coupons.img = data.optString("img");
					coupons.text = data.optString("text");
					// The timestamps use optLong, which gives 0 when a key is missing or not
					// numeric.
					coupons.cTime = data.optLong("ctime");
					coupons.start_Time = data.optLong("start_time");
					coupons.end_Time = data.optLong("end_time");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupons;
	}
}
