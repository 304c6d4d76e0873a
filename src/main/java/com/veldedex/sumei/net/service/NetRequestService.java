/*
 * Performs the app's HTTP calls and returns reply bodies as strings. requestData either reads a
 * cached body stored under the key from generateKey, or opens a connection through getConnection
 * and writes any parameters as a form-encoded body. On HTTP 200 it caches the body under the same
 * key, and on failure it shows a toast and returns null. The cache is opened with the static
 * UserData.userId, which requestData clears when a reply carries status 10001. upImg is a separate
 * path that posts a multipart form with device headers and bitmap parts through Apache HttpClient,
 * with Bitmap2Bytes supplying the image bytes.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.net.LCHttpUrlConnection;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求的数据接口，提供各种发送的数据。
 */
public class NetRequestService {
	
	private static final String TAG = "NetRequestService";
	private Context mContext;
	
	String srcPath[] = new String []{"/sdcard/size.jpg","/sdcard/ssss.jpg"};
	
	/**
	 * 有参构造
	 */
	public NetRequestService(Context context){
		mContext = context;
	}
	
	/**
	 * 获取连接
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private HttpURLConnection getConnection(String url) throws MalformedURLException, IOException{
		return LCHttpUrlConnection.getHttpConnectionWithHeader(mContext, url);
	}

	/**
	 * 请求方法
	 * @param requestType
	 * @param url 请求的URL前面部分，在原有URL的基础上，后面加上其他的数据
	 * @param paramsMaps 通过键值对传递参数
	 */
	public String requestData(String requestType, String url, Map<String, String> paramsMaps, boolean isNeedCach) {
		// Null unless a cached body is found or an HTTP 200 reply is read and not rejected for
		// status 10001.
		String getString = null;
		String key = generateKey(url, paramsMaps);
		// The cache object is built with the current UserData.userId on every call, before the
		// cache flag is checked.
		LocalCachService localcach = new LocalCachService(mContext, UserData.userId);
		// With caching on, the network is never contacted: a cache miss returns whatever
		// getCachData gives.
		if(isNeedCach){//使用缓存机制数据
			getString = localcach.getCachData(key);
			
		}else{//直接通过网络获取数据
			// Offline requests stop here with a toast and return null.
			if(!NetworkUtil.isConnected(mContext)) {// 判断网络状态，如果网络连接异常，则提示用户
				ToastUtil.showToast(mContext, R.string.POOR_NETWORK_STATUS, null, true);
				return getString;
			}

			try {
				HttpURLConnection httpConn = getConnection(url);// 创建连接
				if (httpConn == null) {
					return getString;
				}

				httpConn.setRequestMethod(requestType);
				// Parameters are written as a request body for any method, not added to the URL;
				// for example a="x y" plus b with a value that fails StringUtil.checkStr give
				// a=x+y&b=0, in the map's iteration order.
				if (null != paramsMaps && !paramsMaps.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					httpConn.setDoOutput(true);
					httpConn.setDoInput(true);
					Set<Entry<String, String>> set = paramsMaps.entrySet();
					Iterator<Entry<String, String>> iterator = set.iterator();

					byte[] paramsdata;
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						sb.append(entry.getKey()).append("=");
						String paramStr = entry.getValue();
						if (StringUtil.checkStr(paramStr)) {
							paramStr = URLEncoder.encode(paramStr, "utf-8");// 编码
						} else {
							paramStr = "0";
						}
						sb.append(paramStr);
						sb.append("&");
					}
					// The map is non-empty here, so the builder always ends with an & that this
					// removes.
					sb.deleteCharAt(sb.length() - 1); // 去掉最后一个&
					paramsdata = sb.toString().getBytes();

					// Only POST gets the form content type header.
					if ("POST".equals(requestType)) {
						httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");// 设置URLConnection的参数
					}

					// 输出流设置
					DataOutputStream ds = new DataOutputStream(httpConn.getOutputStream());
					ds.write(paramsdata);
					ds.flush();
					ds.close();
				}

				YokaLog.d("requestData","\u8bf7\u6c42code\u4e4b\u524d");
				// getResponseCode sends the request and waits for the reply; connection and read
				// failures surface here as the caught exceptions.
				int code = httpConn.getResponseCode();// 请求URL
				YokaLog.d("requestData","\u8bf7\u6c42 \u7684  code is "+code);

				if (code == 200) {
					getString = LCHttpUrlConnection.decodeConnectionToString(httpConn);
					
					// Every 200 body must be JSON: a non-JSON body throws, lands in the generic
					// catch and returns null with the server_or_net_error toast.
					JSONObject jsonObject = new JSONObject(getString);
					// Status 10001 clears the stored user id and user data and returns null, so
					// that reply is never cached.
					if(10001 == jsonObject.optInt("status")){
						ToastUtil.showToast(mContext, R.string.try_login_again, null, true);
						UserData.userId = null;
						new UserDataService(mContext).clearData();
						return null;
					}
					
					// Only non-empty keys and bodies are cached, so a later cached request with
					// the same url and parameters gets this body.
					if (StringUtil.checkStr(key) && StringUtil.checkStr(getString)) {
						localcach.cachData(key, getString);// 把获取的数据存储进缓存
					}
				} else {
					// Any non-200 HTTP code shows server_exception and returns null without
					// reading the body.
					ToastUtil.showToast(mContext, R.string.server_exception,null, true);
				}
			} catch (MalformedURLException e) {
				YokaLog.d("NetRequestService","MalformedURLException==" + e.getMessage());
				ToastUtil.showToast(mContext, R.string.reques_error_url,null, true);
				getString = null;
			} catch (SocketTimeoutException ste) {
				YokaLog.d("NetRequestService","SocketTimeoutException==" + ste.getMessage());
				ToastUtil.showToast(mContext, R.string.connect_time_out,null, true);
				getString = null;
			} catch (IOException e) {
				YokaLog.d("NetRequestService","IOException==" + e.getMessage());
				ToastUtil.showToast(mContext, R.string.POOR_NETWORK_STATUS,null, true);
				getString = null;
			} catch (Exception e) {
				YokaLog.e("NetRequestService","Exception==" + e.getMessage());
				ToastUtil.showToast(mContext, R.string.server_or_net_error,null, true);
				getString = null;
			}
		}
		
		return getString;
	}

	
	//----通过url和参数生成缓存数据的key,使用key（字符串）来存取cach数据-----
	private String generateKey(String url, Map<?, ?> paramsMaps) {
		// Without parameters the key is the url alone, e.g. menu/index; otherwise the map's
		// toString is appended, e.g. refund/apply{order_id=1, ...}, so the key depends on the
		// map's entry order.
		if(paramsMaps == null){
			return url;
		}
		//这里参数添加到url后面
		return url + paramsMaps.toString();
	}
	
	/**
     * 上传图片
     * @param url
     * @param username
     * @param password
     * @param param
     * @param bitmaps
     * @return
     * @throws Exception
     */
    public String upImg(String url,String username, String password,Hashtable<String, String> param, List<Bitmap> bitmaps) throws Exception {
         // Returns the body only on HTTP 200; other codes give null, and client or network errors
         // propagate as exceptions.
         String result = null;
        Credentials loginCredentials = new UsernamePasswordCredentials(username, password);
        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        // The credentials apply to any host and any port.
        AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT);
        credsProvider.setCredentials(authScope, loginCredentials);
        
        AbstractHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // Disables expect-continue so the body is sent without waiting for a 100 Continue reply;
        // the connect timeout is 5000 ms and the socket read timeout 10000 ms.
        params.setParameter("http.protocol.expect-continue", false);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        httpClient.setCredentialsProvider(credsProvider);
        
        HttpPost postMethod = new HttpPost(url);
        
        //设置头部
        postMethod.setHeader("DEVICEMODE", DeviceParamsDB.deviceModel);
		postMethod.setHeader("DEVICESIZE", DeviceParamsDB.deviceSize);
		postMethod.setHeader("APPVERSION", DeviceParamsDB.appVersion);
		postMethod.setHeader("APPNAME", "com.veldedex.sumei");
		postMethod.setHeader("SYSTEMVERSION", DeviceParamsDB.systemVersion);
		// UID and ACCESSTOKEN come from the static UserData fields at call time.
		postMethod.setHeader("UID", UserData.userId);
		postMethod.setHeader("CHANNELID", DeviceParamsDB.channelID);
		postMethod.setHeader("CHANNELNAME", DeviceParamsDB.channelName);
		postMethod.setHeader("ham", DeviceParamsDB.currentNetType);
		postMethod.setHeader("ACCESSTOKEN", UserData.userToken);
		postMethod.setHeader("PLATFORM", "android");
		postMethod.setHeader("CLIENTID", DeviceParamsDB.deviceId);
		
		
        // The multipart entity, bitmaps included, is built only when param is non-null; with a
        // null param the POST has no body.
        if (param != null) {
        	MultipartEntity entity = new MultipartEntity();
            Set<Entry<String, String>> set = param.entrySet();
            Iterator<Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                StringBody par = new StringBody(entry.getValue(),Charset.forName("UTF-8")); // 设置编码
                entity.addPart(entry.getKey(), par);
            }
            
            if (bitmaps != null) {
                for(int i = 0; i<bitmaps.size(); i++){
                    // Each bitmap i is sent as part phone{i} with the file name img{i}.jpg, e.g.
                    // the second bitmap as phone1 and img1.jpg.
                    ByteArrayBody body = new ByteArrayBody(Bitmap2Bytes(bitmaps.get(i)), "img"+i+".jpg");
                    entity.addPart("phone"+i, body);
                }
                
            }
            postMethod.setEntity(entity);
        }
        
        
        HttpResponse response = httpClient.execute(postMethod);
        if (response.getStatusLine().getStatusCode() == 200) {
            HttpEntity httpEntity = response.getEntity();
            result = EntityUtils.toString(httpEntity);// 取出应答信息
        }
        
        return result;
    }
    
    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality value 100 has no
     * effect.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    

}
