/*
 * Fetches home-page content from the backend and turns each JSON reply into model objects: topic
 * lists, a doctor's topics, the user's own posts and messages, message counts, a single reply, the
 * navigation categories and the focus banners. Every public method builds a relative GET url and
 * sends it through the one NetRequestService made in the constructor, passing the shared mNeedCach
 * flag. The reply is parsed only when StringUtil.checkStr accepts it. Each parser first stores the
 * first cdn_domain entry via CdnAddress, then requires status 200 before building a result. The
 * four topic-list methods share jiexiJson, and failures end in null rather than a thrown
 * exception.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.model.FindInfo;
import com.veldedex.sumei.model.FloorInfo;
import com.veldedex.sumei.model.MyMessageInfo;
import com.veldedex.sumei.model.ReviewInfo;
import com.veldedex.sumei.model.ShouyeTypeInfo;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页讨论帖子列表请求解析
 * 
 * 
 */
public class ShouyeListService {
	private static final String TAG = "ShouyeListService";

	/**
	 * 网络连接服务
	 */
	private NetRequestService mNetRequService;

	/**
	 * 上下文
	 */
	private Context mContext;

	public int code = -1;

	/**
	 * 是否使用缓存
	 */
	private boolean mNeedCach = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ShouyeListService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	/**
	 * Sets the cache flag that every later requestData call in this service receives; it stays
	 * false unless this is called before a fetch.
	 */
	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}
	
	/**
	 * 获取首页帖子列表
	 * @param key mark_id
	 * @param parm 附加请求参数（json），非空值会拼接到url上
	 */
	public ArrayList<ReviewInfo> getShouyeListJson(String key,String parm) {
		ArrayList<ReviewInfo> list = null;
		// Base url. For example, key "3" with parm {"page":"2"} gives
		// topic/index?mark_id=3&page=2, and further keys are appended in the JSONObject's own
		// iteration order.
		String url = "topic/index?mark_id=" + key;
		try {
			// If parm is null or not a JSON object, this parse throws and the empty catch below
			// swallows it, so the request goes out with only mark_id.
			JSONObject jObj = new JSONObject(parm);
			Iterator<?> keys = jObj.keys();
			while (keys.hasNext()) {
				String name = keys.next().toString();
				String value = jObj.optString(name);
				// Parameters whose value fails StringUtil.checkStr are left out, so blank JSON
				// fields add nothing to the query.
				if (StringUtil.checkStr(value))
					url = url + "&" + name + "=" + value;
			}
		} catch (Exception e) {
		}
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		// A body rejected by checkStr skips parsing, so the caller gets null, the same result as a
		// non-200 status or a parse failure inside jiexiJson.
		if (StringUtil.checkStr(jsonStr)) {
			list = jiexiJson(jsonStr);
		}
		return list;
	}
	/**
	 * 获取医生回复列表（5条）
	 * 
	 * @param doctorId
	 * @return
	 */
	public ArrayList<ReviewInfo> getDoctorRevieList(String doctorId) {
		
		// Fixed size of 5 and no page number, so this always asks for the first short batch;
		// getDoctorList is the paged variant with a type filter.
		String url = "doctor/topic?doctor_id=" + doctorId + "&size=5";

		ArrayList<ReviewInfo> list = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			list = jiexiJson(jsonStr);
		}
		return list;
	}
	/**
	 * 获取医生回复列表（分页加载）
	 * 
	 * @param doctorId
	 * @return
	 */
	public ArrayList<ReviewInfo> getDoctorList(String doctorId,String tap,int pageNow) {
		
		String url = "doctor/topic?doctor_id=" + doctorId + "&type=" + tap + "&page=" + pageNow;

		ArrayList<ReviewInfo> list = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			list = jiexiJson(jsonStr);
		}
		return list;
	}
	/**
	 * 获取我的评论
	 * @param pageNow 页标
	 * @return
	 */
	public ArrayList<ReviewInfo> getMyComment(String tap,int pageNow) {
		
		// The user id is read from the static UserData at call time, so it must already be set
		// when this runs.
		String url = "topic/index?type=" + tap + "&page=" + pageNow + "&user_id=" + UserData.userId;
		ArrayList<ReviewInfo> list = null;
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		if (StringUtil.checkStr(jsonStr)) {
			list = jiexiJson(jsonStr);
		}
		return list;
	}
	
	/**
	 * 获取我的消息
	 * 
	 * @return
	 */
	public ArrayList<MyMessageInfo> getMyMessage() {
		
		String url = "topic/message";

		ArrayList<MyMessageInfo> list = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			
			YokaLog.e("我的消息", jsonStr);

			try {
				JSONObject job = new JSONObject(jsonStr);

				// The CDN address is saved before the status check, so a non-200 reply that still
				// carries cdn_domain updates it too.
				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				if (200 == status) {

					// Each array element becomes a MyMessageInfo that holds the raw JSON object;
					// no fields are copied out here.
					list = new ArrayList<MyMessageInfo>();

					JSONArray array = job.optJSONArray("data");

					for (int i = 0; i < array.length(); i++) {

						JSONObject object = array.getJSONObject(i);

						if (object != null) {

							MyMessageInfo cl = new MyMessageInfo();
							cl.object = object;

							list.add(cl);

						}
					}
					return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached for an empty body, a non-200 status or any exception, so callers only ever get a
		// list for a 200 reply.
		return null;
	}
	
	/**
	 * 告诉后台消息已查看
	 * 
	 * @return
	 */
	public boolean setMessageLook(String topic_id) {
		
		String url = "topic/viewMessage?id="+topic_id;

		// Stays false unless the reply parses and reports status 200; the rest of the body is
		// ignored.
		boolean boo = false;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			
			YokaLog.e("我的消息已读", jsonStr);

			try {
				JSONObject job = new JSONObject(jsonStr);

				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				if (200 == status) {
					boo=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return boo;
	}
	
	
	/**
	 * 获取我的消息个数
	 * 
	 * @return
	 */
	public int[] getMyMessageNum() {
		
		String url = "user/count";

		int[] num = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			
			
			try {
				
				JSONObject job = new JSONObject(jsonStr);

				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);
				
				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				if (200 == status) {
					
					// Fixed layout: index 0 holds msg_cnt, 1 unpay_cnt and 2 pay_cnt, and a
					// missing key reads as 0 through optInt.
					num = new int[3];
					
					JSONObject data = job.optJSONObject("data");
					
					num[0] = data.optInt("msg_cnt");
					num[1] = data.optInt("unpay_cnt");
					num[2] = data.optInt("pay_cnt");
					return num;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * 根据子回复id获取单条回复
	 * 
	 * @param replyId
	 * @return
	 */
	public FloorInfo getOneMessage(String replyId) {
		
		String url = "topic/getcomment?c_id="+replyId;

		FloorInfo info = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {
			
			YokaLog.e("单条消息", jsonStr);

			try {
				JSONObject job = new JSONObject(jsonStr);

				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				if (200 == status) {
					
					JSONObject object = job.optJSONObject("data");
					
					// A 200 reply without a data object still yields null, the same value as a
					// failed request.
					if(object==null){
						return null;
					}

					info = new FloorInfo();
					
					info.object = object;
					
					// Child replies are kept as the raw list array; when it is absent, huifuArray
					// keeps whatever FloorInfo sets by default.
					JSONArray childrenreplyList = object.optJSONArray("list");
					
					if (childrenreplyList != null) {
						info.huifuArray = childrenreplyList;
					}
					
					return info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * 获取首页导航栏分类
	 * 
	 * @return
	 */
	public ArrayList<ShouyeTypeInfo> getType() {
		
		String url = "cms/once?key=home_parts";

		ArrayList<ShouyeTypeInfo> list = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {

			try {
				JSONObject job = new JSONObject(jsonStr);

				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				if (200 == status) {

					list = new ArrayList<ShouyeTypeInfo>();

					JSONObject data = job.optJSONObject("data");
					JSONArray array = data.optJSONArray("list");

					for (int i = 0; i < array.length(); i++) {

						ShouyeTypeInfo cl = new ShouyeTypeInfo();
						
						JSONObject object = array.optJSONObject(i);

						// Entries that are not objects still add a ShouyeTypeInfo, with object
						// unset and select left at its default, so list positions match the JSON
						// array.
						if (object != null) {
							cl.object = object;
							cl.select = false;
							
							// Only the entry whose key is quanbu starts selected; if none matches,
							// no tab is preselected.
							if(object.optString("key").equals("quanbu")){
								cl.select = true;
							}
						}

						list.add(cl);
					}
					return list;
				}
			} catch (Exception e) {
				
			}
		}

		return null;
	}
	
	// 解析列表
	private ArrayList<ReviewInfo> jiexiJson(String jsonStr) {
		
		try {
			JSONObject job = new JSONObject(jsonStr);

			// Shared by the four topic-list methods. A reply without a cdn_domain array throws
			// here and ends in the catch, which returns null.
			String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

			// 保存cdn地址
			new CdnAddress(mContext).saveCdn(cdn_domain);

			int status = job.optInt("status");

			if (200 == status) {

				ArrayList<ReviewInfo> list = new ArrayList<ReviewInfo>();

				JSONObject data = job.optJSONObject("data");

				JSONArray array = data.optJSONArray("list");

				YokaLog.e("list", array.toString());
				
				for (int i = 0; i < array.length(); i++) {

					JSONObject object = array.getJSONObject(i);

					ReviewInfo cl = new ReviewInfo();

					// Every scalar field is read with optString, so a missing key becomes an empty
					// string instead of an error; tags and images stay JSONArray or null.
					cl.topic_id = object.optString("topic_id");
					cl.body = object.optString("body");
					cl.tags = object.optJSONArray("tags");
					cl.images = object.optJSONArray("images");
					cl.score = object.optString("score");
					cl.amount = object.optString("amount");
					cl.reply = object.optString("reply");
					cl.ctime = object.optString("ctime");
					cl.type = object.optString("type");
					cl.likes = object.optString("likes");

					// Author fields come from the nested user object; without it, region_name and
					// nikeName keep their defaults.
					JSONObject user = object.optJSONObject("user");

					if (user != null) {
						cl.region_name = user.optString("region_name");
						cl.nikeName = user.optString("nike_name");
					}

					list.add(cl);

				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 首页广告图
	 * 
	 * @return
	 */
	public ArrayList<FindInfo> getFocus() {
		
	String url = "cms/once?key=home_focus";

		ArrayList<FindInfo> list = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {

			try {
				JSONObject job = new JSONObject(jsonStr);

				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				if (200 == status) {

					list = new ArrayList<FindInfo>();

					JSONObject data = job.optJSONObject("data");
					JSONArray array = data.optJSONArray("list");

					for (int i = 0; i < array.length(); i++) {

						FindInfo cl = new FindInfo();
						
						JSONObject object = array.optJSONObject(i);

						// Maps image_url to img and utype to type. Entries that are not objects
						// still add an empty FindInfo, keeping positions aligned with the array.
						if (object != null) {
							cl.img = object.optString("image_url");
							cl.url = object.optString("url");
							cl.title = object.optString("title");
							cl.type = object.optString("utype");
						}

						list.add(cl);
					}
					return list;
				}
			} catch (Exception e) {
				
			}
		}

		return null;
	}
}
