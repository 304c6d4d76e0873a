/*
 * Wraps one NetRequestService to call the shop's relative endpoints for goods search,
 * recommendations, account and SMS steps, payment settings, version info, feedback and profile
 * updates. Each method builds a relative URL or a form map and calls requestData with GET or POST.
 * It then either returns the raw response text or parses the JSON into a model object, usually
 * requiring "status" 200 and reading "data". Empty responses and JSON failures end in null, false
 * or 0 rather than an exception. The mNeedCach flag is forwarded only by the search,
 * recommendation, tab, payment and version calls, and isSearchTags must be set before getGoodsList
 * runs.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldedex.sumei.model.Alipayinfo;
import com.veldedex.sumei.model.GoodsInfo;
import com.veldedex.sumei.model.Recommend;
import com.veldedex.sumei.model.RecommendTab;
import com.veldedex.sumei.model.Recommend_data;
import com.veldedex.sumei.model.VersionMessage;
import com.veldedex.sumei.net.LCHttpUrlConnection;
import com.veldedex.sumei.utils.GoodsJson;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.URLEncodUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataService {
	public int code =-1; //返回的状态码
	private static final String TAG = "JsonDataService";
	
	private Context mContext;
	private NetRequestService mNetRequService;
	
	/**
	 * Passed as the cache argument of requestData by getGoodsList, getRecommendList,
	 * getRecommendTabList, getAlipayInfo and getVersion; every other call passes false.
	 */
	public boolean mNeedCach = false ;
	
	public JsonDataService(Context ctx){
		mContext=ctx;
		mNetRequService = new NetRequestService(mContext);
	}
	
	public void setNeedCach(boolean needCach){
		mNeedCach =needCach;
	}
	
	/**
	 * When true, getGoodsList appends searchTagsTitle even when no filter and no keyword are
	 * given.
	 */
	private boolean isSearchTags = false;
	public void setBarSearchTags(boolean b){
		isSearchTags = b;
	}
	
	/**
	 * 获取商品搜索列表
	 * 参数：页码，每页数量，筛选参数，关键词，标签，排序
	 * */
	public GoodsInfo getGoodsList(int page, int size,String queryParams,String keyword, String searchTagsTitle,String sort){
		YokaLog.d(TAG, "queryParams is "+ queryParams+",keyword is "+ keyword+",searchTagsTitle is "+ searchTagsTitle+",sort is "+sort);
		GoodsInfo info = null;
		JSONObject json = null;
		// The URL is relative and built in a fixed order of page and size, then filters, keyword,
		// tag and sort; for example, page 2 and size 20 start as goods/search?page=2&size=20.
		String url = "goods/search?page=" + page + "&size="+size;
		
		YokaLog.e("search url", url);
		
		// queryParams is appended verbatim, so the caller must pass ready, encoded key=value pairs
		// joined by &.
		if(StringUtil.checkStr(queryParams)){
			url = url + "&" + queryParams;
		}
		if (StringUtil.checkStr(keyword)) {
			keyword = URLEncodUtil.getEncodeStr(keyword);
			url+="&keyword="+keyword;
			// searchTagsTitle is also appended raw; in this branch it is added only because a
			// keyword is present.
			if(StringUtil.checkStr(searchTagsTitle))
				url+="&"+searchTagsTitle;
		}
		// With neither filters nor keyword, the tag is added only after setBarSearchTags(true);
		// with filters but no keyword, the tag is never added.
		if(!StringUtil.checkStr(queryParams)&&!StringUtil.checkStr(keyword)&&isSearchTags)
			url+="&"+searchTagsTitle;
		
		// sort is appended unconditionally, so callers must always supply it.
		url+="&sort="+sort;
		
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		 if(!StringUtil.checkStr(str)){
			return null;  
		 }else{
			try {
				// The status is not checked here; if "data" is missing, json is null, the next
				// line throws, and the catch turns that into a null result.
				json = new JSONObject(str).optJSONObject("data");
				
				info = new GoodsInfo();
				info.count = json.optInt("count");
				JSONArray array = json.optJSONArray("list");
				info.next = json.optBoolean("next");
				
				GoodsJson js = new GoodsJson();
				// Item parsing is delegated to GoodsJson, while count and next carry the paging
				// state for the caller.
				info.list = js.getGoodsInfo(array);
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
			} 
		 }
		return info;
	}
	/**
	 * 获取推荐列表
	 * */
	public ArrayList<Recommend> getRecommendList(int page,String id){
		ArrayList<Recommend> recommendList = null;
		// The id argument is sent as the kind parameter.
		String url = "specialty/lists?page=" + page + "&kind="+id;
		
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		
		if(!StringUtil.checkStr(str))return null;
		
		JSONObject object;
		try {
			// The list is created before parsing but returned only for status 200; any other
			// status, or a missing status that makes getInt throw, falls through to null.
			recommendList = new ArrayList<Recommend>();
			object = new JSONObject(str);
			if(object.getInt("status") == 200){
				JSONObject data = object.getJSONObject("data");
				data.getInt("pages");
				JSONArray array = data.getJSONArray("list");
				// Each array entry becomes one Recommend, and absent fields become empty strings
				// through optString.
				for(int i=0;i<array.length();i++){
					JSONObject obj = array.getJSONObject(i);
					Recommend recommend = new Recommend();
					recommend.title = obj.optString("title");
					recommend.id = obj.optString("id");
					recommend.brief = obj.optString("brief");
					recommend.cover = obj.optString("cover");
					recommend.type = obj.optString("type");
					recommend.kinds = obj.optString("kinds");
					recommend.url = obj.optString("url");
					recommendList.add(recommend);
				}
				return recommendList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Loads the recommendation tab groups; like getRecommendList, it returns a list only for
	 * status 200 and null in every other case.
	 */
	public ArrayList<RecommendTab> getRecommendTabList(){
		ArrayList<RecommendTab> recommendTabList = null;
		String url = "specialty/group";
		
		String str = mNetRequService.requestData("GET", url, null, mNeedCach);
		
		if(!StringUtil.checkStr(str))return null;
		
		JSONObject object;
		try {
			recommendTabList = new ArrayList<RecommendTab>();
			object = new JSONObject(str);
			if(object.getInt("status") == 200){			
					// Here "data" is the tab array itself, not an object holding a "list".
					JSONArray array = object.getJSONArray("data");
				for(int i=0;i<array.length();i++){
					JSONObject obj = array.getJSONObject(i);
					RecommendTab recommenttab = new RecommendTab();
					recommenttab.id = obj.optString("id");
					// The tab label is taken from the server's "name" field.
					recommenttab.message = obj.optString("name");
					recommendTabList.add(recommenttab);
				}
				return recommendTabList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	
	
	/**
	 * 获取手机验证码
	 * 参数：手机号
	 * */
	public String getSmsVerify(String phoneNumber,String isforget){
		String str="";
		// The phone number is URL-encoded, but isforget goes out raw as the type parameter; the
		// raw response is returned for the caller to interpret.
		String url="sms/send?user_name="+URLEncodUtil.getEncodeStr(phoneNumber)+"&type="+isforget;
		str=mNetRequService.requestData("GET", url, null, false);
		YokaLog.d(TAG, "getSmsVerify==str is "+ str);
		return str;
	}
	
	
	/**
	 * 推出登陆
	 * */
	public Integer logout(){
		// Returns the server status, or 0 when the response is empty, is not JSON or has no
		// status.
		String str="";
		String url="user/logout";
		str=mNetRequService.requestData("GET", url, null, false);
		int status=0;
		if(!StringUtil.checkStr(str))return 0;
		JSONObject json;
		try {
			json = new JSONObject(str);
			status =json.optInt("status");
			return status;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 查询用户名
	 * 参数，用户名
	 * */
	public String getUseCheckMessage(String username){
		String str="";
		String url="user/check?user_name="+URLEncodUtil.getEncodeStr(username);
		str=mNetRequService.requestData("GET", url, null, false);
		YokaLog.d(TAG, "getUseCheckMessage==str is "+ str);
		return str;
	}
	/**
	 * 验证验证码
	 * 参数：用户名，验证码，是否忘记密码
	 * */
	public String sendverifyToService(String username,String veirfyCode,String isForget){
		String str="";
		// The user name and code are URL-encoded, while isForget is sent raw as type.
		String url="sms/verify?user_name="+URLEncodUtil.getEncodeStr(username)+"&code="+URLEncodUtil.getEncodeStr(veirfyCode)+"&type="+isForget;
		str=mNetRequService.requestData("GET", url, null, false);
		YokaLog.d(TAG, "sendverifyToService==str is "+ str);
		return str;
	}
	/**
	 * 用户登陆
	 * 参数：用户名，密码
	 * */
	public String sendPasswordToService(String username,String password){
		String str="";
		String url="user/login";
		// The credentials travel in a POST form map instead of the query string; the raw response
		// is returned and never cached.
		Map<String ,String> pars=new HashMap<String, String>();
		pars.put("user_name", username);
		pars.put("pass", password);
		str=mNetRequService.requestData("POST", url, pars, false);
		YokaLog.d(TAG, "sendPasswordToService==str is "+ str);
		return str;
	}
	/**
	 * 手机新建
	 * 参数：用户名
	 * */
	public String CreatNewAcount(String username){
		String str="";
		// Only the user name is sent, URL-encoded in the query string.
		String url="user/Create?user_name="+URLEncodUtil.getEncodeStr(username);
		str=mNetRequService.requestData("GET", url, null, false);
		YokaLog.d(TAG, "CreatNewAcount==str is "+ str);
		return str;
	}
/**
 * Loads the payment account settings; null comes back for an empty or unparseable response and
 * also for a non-200 status, because info is never assigned then.
 */
public Alipayinfo getAlipayInfo(){
	String url="help/payment";
	String str=mNetRequService.requestData("GET", url, null, mNeedCach);
	YokaLog.d(TAG, "获取支付宝账户相关信息");
	
	Alipayinfo info =null;
	if(!StringUtil.checkStr(str)){
		return null;
	}else{
		try {
			JSONObject json = new JSONObject(str);
			int sts=json.optInt("status");
			if(200 == sts){
				json = json.getJSONObject("data");
				info = new Alipayinfo();
				info.ALIPAY_PARTNER_ID=json.optString("ALIPAY_PARTNER_ID");
				info.ALIPAY_SELLER_ID=json.optString("ALIPAY_SELLER_ID");
				info.ALIPAY_PRIVATE_KEY=json.optString("ALIPAY_PRIVATE_KEY");
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return null;
	
}
	public String SengMessageToService(String message){
		String str="";
		// This call hits the same sms/verify endpoint as sendverifyToService, but carries only an
		// encoded content parameter.
		String url="sms/verify?content="+URLEncodUtil.getEncodeStr(message);
		str=mNetRequService.requestData("GET", url, null, false);
		YokaLog.d(TAG, "SengMessageToService==str is "+ str);
		return str;
	}
	
/**
 * Returns null when the response is empty; a JSON parse failure is logged and leaves json null,
 * which also yields null. The status is not checked, only that a "data" array exists.
 */
public ArrayList<Recommend_data> getDataForRecommend(String limit){
	ArrayList<Recommend_data> list=null;
	// limit is inserted as given, with no encoding.
	String url="links/info?limit="+limit;
	String str=mNetRequService.requestData("GET", url, null, false);
	if(StringUtil.checkStr(str)){
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray array = null;
	
		if( null != json )
			array = json.optJSONArray("data");
		if( null != array ){
			list = new ArrayList<Recommend_data>();
			for(int i = 0;i<array.length(); i++){
				JSONObject obj = array.optJSONObject(i);
				Recommend_data recommend = new Recommend_data();
				recommend.desc= obj.optString("desc");
				// id is the one integer field; the other fields are read as strings.
				recommend.id=obj.optInt("id");
				recommend.img=obj.optString("img");
				recommend.sort=obj.optString("sort");
				recommend.title=obj.optString("title");
				recommend.url=obj.optString("url");
				list.add(recommend);
		 }
		} else 
		YokaLog.d(TAG, "getDataForRecommend==str is "+ str);
	}
	return list;
}

/**
 * 获取版本及关于信息
 * */
public VersionMessage getVersion(){
	String url="help/version";
	// This request honours the cache flag, unlike the account calls.
	String str=mNetRequService.requestData("GET", url, null, mNeedCach);
	YokaLog.e(TAG, "getDataforAbout== str is "+ str);
	VersionMessage message =null;
	if(!StringUtil.checkStr(str)){
		return null;
	}else{
		try {
			JSONObject jsonobj = new JSONObject(str);
			int sts=jsonobj.optInt("status");
			if(sts==200){
				JSONObject object= jsonobj.getJSONObject("data");
				message = new VersionMessage();
				message.no=object.optString("no");
				message.desc=object.optString("desc");
				message.must=object.optBoolean("must");
				message.show=object.optBoolean("show");
				message.companyWeb=object.optString("companyWeb");
				message.qqGroup=object.optString("qqGroup");
				message.serviceTel=object.optString("serviceTel");
				message.companyName=object.optString("companyName");
				message.copyright=object.optString("copyright");
				message.shareTitle=object.optString("shareTitle");
				message.shareBody=object.optString("shareBody");
				message.appName=object.optString("appName");
				message.appDesc=object.optString("appDesc");
				
				
				// Android-specific fields sit beside the generic ones, and android_versioncode is
				// read as an integer.
				message.android_link=object.optString("android_link");
				message.android_no=object.optString("android_no");
				message.android_title=object.optString("android_title");
				message.android_desc=object.optString("android_desc");
				message.android_must=object.optBoolean("android_must");
				message.android_show=object.optBoolean("android_show");
				message.android_versioncode=object.optInt("android_versioncode");
				message.android_size=object.optString("android_size");
				
				message.app_name=object.optString("app_name");
				message.app_desc=object.optString("app_desc");
				message.refund=object.optString("refund");
				
				// "sites" is kept as a raw JSONArray for the caller to parse.
				message.cityArray= object.optJSONArray("sites");
				
				return message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	return null;
}


/**
 *发表意见 
 *参数：意见，联系方式
 **/
public Boolean SendFeed(String content,String contact){
	// The result becomes true only for status 200; an empty response or a parse error leaves it
	// false.
	Boolean message=false;
	String url="help/feedback";
	Map<String ,String> pars=new HashMap<String, String>();
	pars.put("content", content);
	pars.put("contact", contact);
	
	String str=mNetRequService.requestData("POST", url, pars, false);
	YokaLog.d(TAG, "SendFeed==str is "+ str);
	if(!StringUtil.checkStr(str)){
		message=false;		
	}else{
		JSONObject json;
		try {
			json = new JSONObject(str);
			int sts=json.optInt("status");
			if(sts==200){
				message=true;
			} else {
				message=false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	 }
	
	
	return message;
}

/**
 * 第一次登陆成功后注册密码
 * 参数：密码
 * */
public String theFirstoutSet(String password){
	String str="";
	String url="user/reset";
	Map<String ,String> pars=new HashMap<String, String>();
	// Only the new password is posted to user/reset, and the raw response is returned.
	pars.put("pass", password);
	
	str=mNetRequService.requestData("POST", url, pars, false);
	YokaLog.e(TAG, "theFirstoutSet==str is "+ str);
	
	return str;
}

/**
 * Fetches the profile and returns the raw response text, never cached.
 */
public String getUserMessage() {
	String url = "user/info";
	return mNetRequService.requestData("GET", url, null, false);

}
/**
 * Sends profile fields and bitmaps through upImg, then returns the raw response only for status
 * 200. Any other status shows error_info in a toast and returns null.
 */
public String setUserMessage(Hashtable<String, String> params, List<Bitmap> bitmaps) {
	String url = "user/info";
	String data = "";
	HttpURLConnection conn = null;

	try {
		// The connection is used here only to get its absolute URL in external form, which is what
		// upImg receives.
		conn = getConnection(url);
		data = mNetRequService.upImg(conn.getURL().toExternalForm(), "", "", params, bitmaps);

	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (Exception e) {
		// Any failure leaves data empty, so the check below returns null.
		e.printStackTrace();
	}
	
YokaLog.d(TAG, "订单确认接口==str is "+ data);

	if(!StringUtil.checkStr(data)){
		return null;		
	}else{
		try {
			JSONObject json = new JSONObject(data);
			if(200 != json.optInt("status")){
				ToastUtil.showToast(mContext , 0, json.optString("error_info"),true);
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 }
	return data;
}
/**
 * Hands the context and relative URL to LCHttpUrlConnection, which builds the connection with its
 * headers.
 */
private HttpURLConnection getConnection(String url) throws MalformedURLException, IOException {
	return LCHttpUrlConnection.getHttpConnectionWithHeader(mContext, url);
}
}
