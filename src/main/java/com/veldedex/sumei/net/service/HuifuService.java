/*
 * Sends topic interactions to the server: a reply to a topic with optional images, a reply to a
 * floor, like or unlike, and a report. HuifuLanloar goes through NetRequestService.upImg, with a
 * URL taken from an LCHttpUrlConnection connection. The other three POST a Hashtable of form
 * fields through requestData. Each method reads the reply's numeric status: on 200 it returns
 * either the raw reply or the data object as a string, and otherwise it returns null, in most
 * cases after passing error_info to ToastUtil.showToast.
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

public class HuifuService {
	private static final String TAG = "HuifuService";
    private Context mContext;
    private NetRequestService mNetRequService;
    public int code = -1;
    public boolean mNeedCach = false;

    public HuifuService(Context context) {
        mContext = context;
        this.mNetRequService = new NetRequestService(mContext);
    }

    public void setNeedCach(boolean isNeed) {
        mNeedCach = isNeed;
    }
    
    /**
     * Opens a connection for the relative path through
     * LCHttpUrlConnection.getHttpConnectionWithHeader; HuifuLanloar uses it only to get the
     * resolved URL string for upImg.
     */
    private HttpURLConnection getConnection(String urlstr)
			throws MalformedURLException, IOException {
		return LCHttpUrlConnection.getHttpConnectionWithHeader(mContext,
				urlstr);
	}
    
    /**
     * 回复 楼主
     */
    public String HuifuLanloar(String id,String body,List<Bitmap> imgList){
        // Returns the raw reply on status 200 and null otherwise. Any exception while getting the
        // connection or uploading leaves str as "", which the check below turns into null.
        String path = "topic/comment";
        String str = "";
        try {
            HttpURLConnection conn=getConnection(path);
            // Hashtable rejects null keys and values, so a null id or body throws
            // NullPointerException at put, which the generic catch absorbs.
            Hashtable<String,String> hp=new Hashtable<String,String>();
            hp.put("topic_id", id);
            hp.put("message", body);
            str = mNetRequService.upImg(conn.getURL().toExternalForm(),"","",hp,imgList);
            } catch (MalformedURLException e1) {
                    e1.printStackTrace();
            } catch (IOException e1) {
                    e1.printStackTrace();
            } catch (Exception e) {
                    e.printStackTrace();
            }


        YokaLog.d(TAG,"订单确认接口==str is "+str);
        if(!StringUtil.checkStr(str))
        	str = null;
        else{
        	try {
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                // On status 200 str keeps the full reply and is returned unchanged.
                if(200 == status){
                	
                }
                else{
                	String error = jsonObject.optString("error_info");
                	ToastUtil.showToast(mContext, 0, error, true);
                	str = null;
                }
            } catch (JSONException e) {
            	str = null;
                e.printStackTrace();
            }	
        }
        return str;
    }
    
    /**
     * 回复 楼层
     */
    public String HuifuFloor(String topic_id, String c_id, String body){
    	// Returns the data object re-serialised as a string on status 200; it stays null for an
    	// empty reply, a parse error or any other status.
    	String data = null;
        String path = "topic/comment";
        Hashtable<String,String> hp=new Hashtable<String,String>();
        hp.put("topic_id", topic_id);
        // father_id carries the floor id passed in as c_id; topic_id and message match the fields
        // HuifuLanloar sends.
        hp.put("father_id", c_id);
        hp.put("message", body);
        String str = mNetRequService.requestData("POST", path, hp,
                mNeedCach);

        if(!StringUtil.checkStr(str))
        	data=null;
        else{
            try {
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                if(200 == status){
                    JSONObject dataObject=jsonObject.optJSONObject("data");
                    data=dataObject.toString();
                }
                else{
                    String error = jsonObject.optString("error_info");
                    ToastUtil.showToast(mContext, 0, error, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
    
    /**
     * 赞
     * @param like 为 true 时赞，否则取消赞
     * @param c_id 楼层id
     * @param topic_id 楼主消息
     */
   public String love(String topic_id, String c_id, boolean like) {
	   // Returns the unparsed reply when status is 200 and null otherwise; unlike the other
	   // methods here, it shows no toast on failure.
	   String data=null;
        String path = "topic/like";
        YokaLog.e("赞","topic_id "+topic_id + " c_id "+c_id + " like "+like);
        Hashtable<String,String> hp = new Hashtable<String,String>();
        hp.put("topic_id", topic_id);
        // c_id is added only when StringUtil.checkStr accepts it, so without a floor id the
        // request carries just topic_id and type.
        if(StringUtil.checkStr(c_id))
        	hp.put("c_id", c_id);
        // true sends type=like and false sends type=unlike.
        if(like)
        	hp.put("type", "like");
        else
        	hp.put("type", "unlike");
        
        String str = mNetRequService.requestData("POST", path, hp,
                mNeedCach);   
        
      if(!StringUtil.checkStr(str))
      	data=null;
      else{
          try {
              JSONObject jsonObject = new JSONObject(str);
              int status = jsonObject.optInt("status");
              if(200 == status){
            	  data=str;
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }
      }

      return data;
  }
   /**
    *举报
    */
public  String jubao(String topic_id, String c_id, String body)
	{
	// Handles the reply like HuifuFloor does: data as a string on status 200, and null otherwise,
	// with error_info shown for a non-200 status.
	String data=null;
    String path = "topic/report";
     Hashtable<String,String> hp = new Hashtable<String,String>();
     hp.put("topic_id", topic_id);
     if(StringUtil.checkStr(c_id))
     	hp.put("c_id", c_id);
     // The body argument is sent as the reason field.
     hp.put("reason", body);
     String str = mNetRequService.requestData("POST", path, hp,
           mNeedCach);   

     if(!StringUtil.checkStr(str))
    	 data=null;
     else{
            try {
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                if(200 == status){
                  JSONObject dataObject=jsonObject.optJSONObject("data");
                  data=dataObject.toString();
                }
                else{
  				String error = jsonObject.optString("error_info");
  				ToastUtil.showToast(mContext, 0, error, true);
  			}
            } catch (JSONException e) {
                e.printStackTrace();
            }
           }

             return data;
}
   
}
