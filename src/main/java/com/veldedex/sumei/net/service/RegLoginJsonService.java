/*
 * Wraps the SMS-code and password login requests of NetRequestService and turns a successful login
 * reply into the app's signed-in state. The request methods only build a path and parameters and
 * return the raw reply string. The caller then passes that string to LoginAfterForward or
 * LoginAfterForward1, which parse it, write the user fields into the static UserData, save them
 * through UserDataService, and register JPush tags. setJpushTag reads UserData and DeviceParamsDB,
 * so it must run after those statics are filled, and both handlers keep that order. The object is
 * its own TagAliasCallback, so tag results come back to gotResult.
 */
package com.veldedex.sumei.net.service;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.GlobalFlag;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.ui.activity.MyOrderActivity;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegLoginJsonService implements TagAliasCallback {
    private static final String TAG = "RegLoginJsonService";
    /**
     * Kept as an Activity because LoginAfterForward finishes it; it is also the context for
     * network requests, storage, error toasts and the JPush call.
     */
    private Activity mContext;
    private NetRequestService mNetRequService;
    public int code = -1;
    public boolean mNeedCach = false;         // 是否优先判断缓存

    public RegLoginJsonService(Activity context) {
        mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }

    /**
     * Of the request methods here, only sendSms_verify reads this flag; sendPasswordToService and
     * getSmsVerify always pass false.
     */
    public void setNeedCach(boolean needCach) {
        mNeedCach = needCach;
    }

    // 验证短信验证码
    // request url, method, params, needCach
    public String sendSms_verify(String user_name, String code, String type) {
        // For example user_name "u", code "1234" and type "t" give
        // "sms/verify?user_name=u&code=1234&type=t".
        String params = "sms/verify?user_name=" + user_name + "&code=" + code + "&type=" + type;
        return mNetRequService.requestData("GET", params, null, mNeedCach);
    }

    // 将用户名，密码发送给服务器，服务器做验证
    public String sendPasswordToService(String user_name, String pass) {
        String params = "user/login";
        // Unlike the SMS calls, the credentials go in a POST parameter map, not in the query
        // string.
        HashMap<String, String> paramaps = new HashMap<String, String>();
        paramaps.put("user_name", user_name);
        paramaps.put("pass", pass);
        return mNetRequService.requestData("POST", params, paramaps, false);
    }

    // 登录和注册时获取验证码
    public String getSmsVerify(String user_name, String type) {
        String params = "sms/send?user_name=" + user_name + "&type=" + type;
        // The cache flag is always false here, whatever setNeedCach was given.
        String str = mNetRequService.requestData("GET", params, null, false);
        YokaLog.d(TAG, "getSmsVerify==str is " + str);
        return str;
    }


    //将登陆之后需要拿到的用户信息，存入数据库（并跳转至相应界面）
    public boolean LoginAfterForward(String data, String user_name, Context context) {
        YokaLog.d(TAG, "登陆之后==user_name is " + user_name);
        boolean b = false;
        if (StringUtil.checkStr(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt yields 0 when status is missing or not a number, so such a reply takes
                // the error branch.
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    jsonObject = jsonObject.optJSONObject("data");
                    // A 200 reply without a data object returns false with no toast.
                    if (jsonObject != null) {
                        // user object
                        final String userId = jsonObject.optString("uid");
                        final String userToken = jsonObject.optString("accesstoken");
                        final String userPhone = user_name;
                        // has_password is read as an int, 0 when absent.
                        final int haspwd = jsonObject.optInt("has_password");
                        //赋值全局变量
                        UserData.userId = userId;
                        UserData.userToken = userToken;
                        UserData.userPhone = user_name;
                        UserData.haspwd = haspwd;
                        //数据库存储用户数据
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("newuserid", userId);
                        map.put("newusertoken", userToken);
                        map.put("newuserphone", userPhone);
                        // The key is the phone number itself, since UserData.userPhone was just
                        // set to user_name, and the value is the has_password flag as text, e.g.
                        // "1".
                        map.put(UserData.userPhone, String.valueOf(haspwd));
                        UserDataService uds = new UserDataService(mContext);
                        uds.saveData(map);

                        YokaLog.d(TAG, "跳转界面之前==UserData.userId is " + UserData.userId
                                + ",UserData.haspwd is " + UserData.haspwd);
                        if (GlobalFlag.isLoginByOrderQuer == true) {
                            // The flag is cleared before forwarding so that a later login does not
                            // open MyOrderActivity again.
                            GlobalFlag.isLoginByOrderQuer = false;
                            IntentUtil.activityForward(context, MyOrderActivity.class, null, true);
                        }


                        // Runs whether or not the order forward happened: the login screens on the
                        // stack are cleared and this Activity is finished.
                        StackList.clearStackActivity(StackList.loginlist);
                        mContext.finish();


                        YokaLog.d(TAG, "跳转界面之hou==UserData.userId is " + UserData.userId
                                + ",UserData.haspwd is " + UserData.haspwd);

                        ToastUtil.showToast(context, 0, "登录成功", false);
                        //设置JPush订阅tag
                        setJpushTag();
                        b = true;
                    }
                } else {
                    // optString gives an empty string when error_detail is absent, which falls
                    // through to the fixed message.
                    String error_msg = jsonObject.optString("error_detail");
                    if (StringUtil.checkStr(error_msg)) {
                        ToastUtil.showToast(mContext, 0, error_msg, true);
                    } else {
                        ToastUtil.showToast(mContext, R.string.sms_verifycode_is_not_right, null, true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return b;
    }


    //将登陆之后需要拿到的用户信息，存入数据库
    public boolean LoginAfterForward1(String data, String user_name) {
        YokaLog.d(TAG, "登陆之后==user_name is " + user_name);
        boolean b = false;
        if (StringUtil.checkStr(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null) {
                        // user object
                        final String userId = jsonObject.optString("uid");
                        final String userToken = jsonObject.optString("accesstoken");
                        final String userPhone = user_name;
                        final int haspwd = jsonObject.optInt("has_password");
                        //赋值全局变量
                        UserData.userId = userId;
                        UserData.userToken = userToken;
                        UserData.userPhone = user_name;
                        UserData.haspwd = haspwd;
                        //数据库存储用户数据
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("newuserid", userId);
                        map.put("newusertoken", userToken);
                        map.put("newuserphone", userPhone);
                        map.put(UserData.userPhone, String.valueOf(haspwd));
                        UserDataService uds = new UserDataService(mContext);
                        uds.saveData(map);

                        YokaLog.e(TAG, "跳转界面之hou==UserData.userId is " + UserData.userId
                                + ",UserData.haspwd is " + UserData.haspwd);
                        // Unlike LoginAfterForward, this path logs at error level before setting
                        // the tags.
                        YokaLog.e("", "jpush log ...........................");
                        //设置JPush订阅tag
                        setJpushTag();
                        b = true;
                    }
                } else {
                    String error_msg = jsonObject.optString("error_detail");
                    if (StringUtil.checkStr(error_msg)) {
                        ToastUtil.showToast(mContext, 0, error_msg, true);
                    } else {
                        ToastUtil.showToast(mContext, R.string.sms_verifycode_is_not_right, null, true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return b;
    }


    // 设置JPush订阅tag
    private void setJpushTag() {
        YokaLog.e(TAG, "调用JPush API设置Tag==deviceId is " + DeviceParamsDB.deviceId + ",userId is " + UserData.userId +
                ",userPhone is " + UserData.userPhone + ",appVersion is " + DeviceParamsDB.appVersion);
        // LinkedHashSet keeps insertion order and merges equal values, so a user id equal to the
        // phone gives one tag.
        Set<String> tagSet = new LinkedHashSet<String>();
        if (StringUtil.checkStr(DeviceParamsDB.deviceId)) {
            tagSet.add(DeviceParamsDB.deviceId);
        }
        if (StringUtil.checkStr(UserData.userId)) {
            tagSet.add(UserData.userId);
        }
        if (StringUtil.checkStr(DeviceParamsDB.appVersion)) {
            String appversion = DeviceParamsDB.appVersion;
            // "2.1.0" becomes the tag "210"; a version string with no dot adds no version tag at
            // all.
            if (appversion.contains(".")) {
                appversion = appversion.replace(".", "");
                tagSet.add(appversion);
                YokaLog.d(TAG, "setJpushTag==appversion is " + appversion);
            }
        }
        if (StringUtil.checkStr(UserData.userPhone)) {
            tagSet.add(UserData.userPhone);
        }
        if (StringUtil.checkStr(DeviceParamsDB.channelID)) {
            tagSet.add(DeviceParamsDB.channelID);
        }

        // The alias is passed as null and only the tag set is given; the result is delivered to
        // gotResult on this same instance.
        JPushInterface.setAliasAndTags(mContext, null, tagSet, RegLoginJsonService.this);
    }

    // JPush回调
    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        YokaLog.e(TAG, "gotResult()==responseCode is " + responseCode + ",alias is " + alias + ",tags.toString is " + tags.toString());
    }
}
