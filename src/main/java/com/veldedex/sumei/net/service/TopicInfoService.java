/*
 * Loads one page of a topic's detail and flattens it into a single list for display. An author
 * entry of type 0, built from data.info, comes first when present, followed by one type 1 entry
 * for each comment floor in data.comment.list, each carrying its nested reply array. The request
 * goes through this instance's NetRequestService with the mNeedCach flag, and the first cdn_domain
 * is stored via CdnAddress before the status check.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.model.ReviewFloorInfo;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情请求解析
 * 
 * 
 */
public class TopicInfoService {
	private static final String TAG = "TopicInfoService";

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
	public TopicInfoService(Context context) {
		mContext = context;
		mNetRequService = new NetRequestService(mContext);
	}

	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}

	public ArrayList<ReviewFloorInfo> getTopicListJson(String id,boolean isLoard,int pageNow) {
		
		String url = "topic/info?id=" + id +"&page=" + pageNow;
		
		// 如果是只看楼主
		if (isLoard) {
			// The author filter uses the static UserData.userId as read at call time.
			url += "&author=" + UserData.userId;
		}

		ArrayList<ReviewFloorInfo> list = null;
		
		String jsonStr = mNetRequService.requestData("GET", url, null,mNeedCach);
		
		if (StringUtil.checkStr(jsonStr)) {

			try {
				JSONObject job = new JSONObject(jsonStr);

				String cdn_domain = job.optJSONArray("cdn_domain").getString(0);

				// 保存cdn地址
				new CdnAddress(mContext).saveCdn(cdn_domain);

				int status = job.optInt("status");

				// A non-200 status leaves list null, so the caller gets null rather than an empty
				// list.
				if (200 == status) {
					
					// list数据
					JSONObject data = job.optJSONObject("data");

					list = new ArrayList<ReviewFloorInfo>();

					JSONObject landloardInfo = data.optJSONObject("info");

					// 楼主信息
					if (landloardInfo != null) {
						ReviewFloorInfo info = new ReviewFloorInfo();
						info.type = 0;
						info.landLoarInfo.object = landloardInfo;
						list.add(info);
					}
					JSONObject replyInfo = data.optJSONObject("comment");
					JSONArray replyList = replyInfo.optJSONArray("list");
					// 遍历楼层评论列表
					for (int i = 0; i < replyList.length(); i++) {
						JSONObject obj = replyList.optJSONObject(i);
						// Entries that are not objects are skipped, so positions in the result
						// need not match positions in the JSON array.
						if (obj == null)
							continue;
						ReviewFloorInfo info = new ReviewFloorInfo();
						info.type = 1;
						info.floorInfo.object = obj;
						JSONArray childrenreplyList = obj.optJSONArray("list");
						if (childrenreplyList != null) {
							info.floorInfo.huifuArray = childrenreplyList;
						}
						list.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception discards the partly built list, so callers never receive a page
				// that is missing its later floors.
				list = null;
			}
		}

		return list;
	}
}
