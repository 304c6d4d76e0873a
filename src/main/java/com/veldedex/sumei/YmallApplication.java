/*
 * Application subclass that stores itself in a static field when the app starts. It then loads
 * saved user values and device and app parameters into the static holders UserData and
 * DeviceParamsDB, and starts JPush. It also records the thread that onCreate runs on, which
 * runOnUiThread uses to decide whether to run work now or post it to mHandler. setJpushTag builds
 * JPush tags from those static values, so it relies on initUserData and initPramsData having run.
 * Getters and setters also hold coupon and image lists for other code.
 */
package com.veldedex.sumei;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.AddressSaveService;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.model.DetailImgItem;
import com.veldedex.sumei.model.DeviceInfo;
import com.veldedex.sumei.model.OrderInfoCoupon;
import com.veldedex.sumei.utils.DeviceInfoUtil;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.ReadAssetsUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description Application的全局静态变量
 */

public class YmallApplication extends Application implements TagAliasCallback {
	public static final String TAG = "YmallApplication";
	/**
	 * Message id that makes mHandler pop every activity tracked by activityManager.
	 */
	public final int MSGID_KILLACTIVITYS = 1;
	private ArrayList<DetailImgItem> detailImglist;
	public ArrayList<OrderInfoCoupon> couponList;

    public static YmallApplication mContext;

	public ActivityManager activityManager;
	public ImageLoad mImgLoad;
	public Thread mUiThread;
	
	/**
	 * A Handler built with no looper uses the looper of the thread that creates the application
	 * object.
	 */
	public final Handler mHandler = new Handler() {
	    @Override  
	    public void handleMessage(Message msg) {  
	        switch (msg.what) {  
	            case MSGID_KILLACTIVITYS:   
	                 activityManager.popAllActivity();
	                break;
	        }  
	    }  
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because ImageLoad, initUserData and initPramsData all read mContext.
		mContext = this;
		mImgLoad = new ImageLoad(mContext);
		initUserData();
		initPramsData();
		initJpush();
		activityManager = ActivityManager.getActivityManagerInstance();
		// This thread is the reference that runOnUiThread compares against.
		mUiThread = Thread.currentThread();
	}
    
	public  void initJpush() 
	{
		  JPushInterface.setDebugMode(true); 	
		  JPushInterface.init(this);     		
	}

	public void setJpushTag()
	{
		YokaLog.d(TAG,"调用JPush API设置Tag==deviceId is "+DeviceParamsDB.deviceId+",userId is "+UserData.userId);
		// deviceId is always added; the other values are added only if StringUtil.checkStr accepts
		// them. Because this is a HashSet, equal values collapse: if userId and userPhone were
		// both "123", only one tag "123" is sent.
		Set<String> tagSet = new HashSet<String>();
		tagSet.add(DeviceParamsDB.deviceId);
		if (StringUtil.checkStr(UserData.userId)) {
			tagSet.add(UserData.userId);
		}
		if (StringUtil.checkStr(DeviceParamsDB.appVersion)) {
			tagSet.add(DeviceParamsDB.appVersion);
		}
		if (StringUtil.checkStr(UserData.userPhone)) {
			tagSet.add(UserData.userPhone);
		}
		// The outcome arrives in gotResult, which ignores it.
		JPushInterface.setAliasAndTags(mContext, null, tagSet,this);
	}
	 
	/**
	 * Getters return the stored reference, which is null until its setter has run.
	 */
	public ArrayList<OrderInfoCoupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<OrderInfoCoupon> couponList) {
		this.couponList = couponList;
	}

	public ArrayList<DetailImgItem> getDetailImgList() {
		return detailImglist;
	}

	public void setDetailImgList(ArrayList<DetailImgItem> list) {
		this.detailImglist = list;
	}

	public void initUserData() {
		UserDataService userService = new UserDataService(mContext);
		// Copies the saved values into static UserData fields that other code reads.
		UserData.userId = userService.getUserId();
		UserData.userToken = userService.getUserToken();
		UserData.userPhone = userService.getUserPhone();
		UserData.haspwd = userService.hasPwd();
		YokaLog.d(TAG,"初始化用户信息==userId is "+UserData.userId+",userPhone is "+UserData.userPhone+",UserData.haspwd is "+UserData.haspwd);
   }
	
	public ActivityManager getActivityManager(){
		return activityManager;
	}
	
	public void setActivityManager(ActivityManager m){
		activityManager = m;
	}
	
	public void initPramsData()
	{
		DeviceInfo deviceinfo = DeviceInfoUtil.getDeviceInfo(mContext);
		DeviceParamsDB.appVersion = deviceinfo.getSoftVersion();
		DeviceParamsDB.appVersionCode = deviceinfo.getAppVersionCode();//应用的版本号
		// The channel ID is read from the asset file agency.txt.
		DeviceParamsDB.channelID =  ReadAssetsUtil.readAgencyID(mContext, "agency.txt");
		DeviceParamsDB.channelName = ReadAssetsUtil.getChannelName(mContext);
		// Width first, then height, so a 1080 by 1920 screen gives "1080*1920".
		DeviceParamsDB.deviceSize = deviceinfo.getScreenWidth() + "*"
				+ deviceinfo.getScreenHeight();
		DeviceParamsDB.deviceModel = deviceinfo.getDeviceModel();
		DeviceParamsDB.deviceId = deviceinfo.getDeviceID();
		DeviceParamsDB.systemVersion = deviceinfo.getSystemVersion();
		// The network type is captured once here, at start-up.
		DeviceParamsDB.currentNetType = NetworkUtil.getCurrentNetworkTypeName(mContext);
	}
	 
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	
	final public void runOnUiThread(Runnable action) {
        // Off the recorded thread, the action is queued on mHandler and runs later. On that thread
        // it runs immediately, before this method returns.
        if (Thread.currentThread() != mUiThread) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
	}
	
	public Context getContext()
	{
		return mContext;
	}

	/**
	 * Copies saved address and phone values from AddressSaveService into static UserData fields.
	 */
	private void initShouhuorenInfo() {
		AddressSaveService service=new AddressSaveService(mContext);
		UserData.shouhuoren_name=service.getShouhuorenName();
		UserData.shouhuoren_phone=service.getShouhuorenMob();
		UserData.shouhuoren_area=service.getShouhuorenArea();
		UserData.detail_address=service.getShouhuorenDetail();
		UserData.jihuoren_phone=service.getJihuorenMob();
		
	}

	/**
	 * A separate list from detailImglist; the setter stores the caller's reference as given.
	 */
	private ArrayList<DetailImgItem> imgurlList;

	public void setTotalImgList(ArrayList<DetailImgItem> imgurlList) {
		this.imgurlList=imgurlList;
	}

	public ArrayList<DetailImgItem> getTotalImgList() {
		return imgurlList;
	}
}
