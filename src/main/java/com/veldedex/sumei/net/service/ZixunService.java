/*
 * Posts user-written content with image attachments to the "topic/save" endpoint, either as an
 * online consultation about items or as a scored order review. Both methods build a connection
 * through LCHttpUrlConnection only to take its resolved URL, then hand that URL, a Hashtable of
 * form fields and the bitmaps to NetRequestService.upImg. Any exception during that step is
 * printed and leaves the response at its initial value. The reply is returned as raw text when its
 * JSON status is 200; a non-200 status shows the server's error_info in a toast and returns null,
 * as do rejected or unparsable replies.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldedex.sumei.net.LCHttpUrlConnection;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZixunService {
    
	private static final String TAG = "ZixunService";
	
	public int code = -1;
    public boolean mNeedCach = false;
    private Context mContext;
    
    private NetRequestService mNetRequService;
    
    public ZixunService(Context context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }
    
    /**是否需要加缓存
     */
    public void setNeedCach(boolean need) {
        mNeedCach = need;
    }
    
    /**
     * Resolves the relative path with headers attached; callers use only conn.getURL() from the
     * result.
     */
    private HttpURLConnection getConnection(String url) throws MalformedURLException, IOException {
		
		return LCHttpUrlConnection.getHttpConnectionWithHeader(mContext, url);
		
	}
    
    /*
     * 订单过程中,线上咨询
     * items 商品id
     * body 咨询内容
     * type 占位(2咨询,1订单点评)
     */
    public String Zixun(String items,String body , List<Bitmap> imgs) {
    	// If any step of the upload throws, str keeps this initial value and the checks below run
    	// on it.
    	String str = "";
    	
    	String url = "topic/save";
    	try {
			HttpURLConnection conn = getConnection(url);
			// Hashtable.put throws NullPointerException for a null items or body; the catch-all
			// below absorbs it, and no upload is made.
			Hashtable<String, String> params = new Hashtable<String, String>();
			
			params.put("items", items);
			params.put("body", body);
			params.put("type", "2");
			
			 // The connection itself sends nothing; its external-form URL goes to upImg, with
			 // empty strings for the two middle arguments.
			 str = mNetRequService.upImg(conn.getURL().toExternalForm(), "", "", 
					 params, imgs);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
    	
    	
    	
    	
    	YokaLog.d(TAG, "订单确认接口==str is " + str);
    	
    	if(!StringUtil.checkStr(str)) {
    		return null;
    	}
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(str);
			int status = jsonObj.optInt("status");
			
			// Error text reaches the user through ToastUtil before null is returned; the raw
			// string is returned only on success, so the caller parses it further.
			if(200 != status) {
				String error = jsonObj.optString("error_info");
				ToastUtil.showToast(mContext, 0, error, true);
				return null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

    	
		return str;
    }
    
    /**
     * 订单点评
     * order_id 订单id
     * number 各项评分
     */
    public String commentOrder(String order_id,String body , float number[] , List<Bitmap> imgs) {
    	String str = "";
    	
    	String url = "topic/save";
    	try {
			HttpURLConnection conn = getConnection(url);
			Hashtable<String, String> params = new Hashtable<String, String>();
			
			params.put("order_id", order_id);
			params.put("body", body);
			params.put("type", "1");
			
			// Scores are mapped by position: number[0] goes to "xiaoguo", number[1] to "fuwu", and
			// so on up to number[4] for "bianli". A shorter or null array throws, the catch-all
			// absorbs the exception, and nothing is uploaded.
			String point[] = {"xiaoguo", "fuwu", "jiage", "touming", "bianli"};
			for(int i = 0; i < point.length; i++) {
				 // Each score is sent as float text, e.g. 4.5f becomes "4.5" and 5f becomes "5.0".
				 params.put(point[i], (number[i]) + "");
			}
			
			str = mNetRequService.upImg(conn.getURL().toExternalForm(), "", "", 
					 params, imgs);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
    	
    	
    	
    	
    	YokaLog.d(TAG, "订单确认接口==str is " + str);
    	
    	if(!StringUtil.checkStr(str)) {
    		return null;
    	}
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(str);
			int status = jsonObj.optInt("status");
			
			if(200 != status) {
				String error = jsonObj.optString("error_info");
				ToastUtil.showToast(mContext, 0, error, true);
				return null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

    	
		return str;
    }
}
