/*
 * Account page fragment. On each onResume it shows the logged-in or logged-out header depending on
 * UserData.userId, and with a user id present a userAsy task fetches the profile for setUserData
 * to draw. Taps either open feature screens, some only after a UserLogin check, or enter the
 * login/logout path: exitLogin checks the network, then opens a login screen or asks to confirm
 * logout. A confirmed logout either runs ExitLogin at once or, when UserData.haspwd is not
 * positive, opens the password screen and sets isSetpwd so that the next onResume runs ExitLogin.
 * These steps share the static UserData fields, userObject and isSetpwd.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.db.GlobalFlag;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.ui.activity.Dednglu_set_passwordActivity;
import com.veldedex.sumei.ui.activity.Denglu_enterActivity;
import com.veldedex.sumei.ui.activity.Denglu_enter_registerAcyivity;
import com.veldedex.sumei.ui.activity.MoreActivity;
import com.veldedex.sumei.ui.activity.MyCommentActivity;
import com.veldedex.sumei.ui.activity.MyMessageActivity;
import com.veldedex.sumei.ui.activity.MyOrderActivity;
import com.veldedex.sumei.ui.activity.MyZixunActivity;
import com.veldedex.sumei.ui.activity.UserMessageActivity;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.ChooseOrderQueryPopuUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.MyMessageNum;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.UserLogin;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我
 */
public class MyFg extends SlidingBaseFragment implements View.OnClickListener {
    // 登录退出字符串
    private static final String LOGIN_STR = "登录注册";
    /**
     * The logout button shows one of these two labels. No click handler reads the label back;
     * exitLogin decides by UserData.userId alone.
     */
    private static final String EXIT_LOGIN_STR = "退出登录";

    // 红点显示
    private TextView messagePoint, commentPoint, orderPoint;
    // 登录
    private Button logout_btn;
    /**
     * Set only in the dialog's confirm branch before the password screen opens. The next onResume
     * reads it, starts ExitLogin and clears it, so that logout runs once per return.
     */
    private boolean isSetpwd = false; // 退出登陆前是否设置密码
    // 用户信息
    private JSONObject userObject;// 用户信息
    private CircleImageView logoImageView;
    private TextView sexTextView, nameTextView, locTextView;
    private ImageView sexImageView;

    /**
     * Both async tasks call this service from their background threads, so it has to be assigned
     * before onResume starts either of them.
     */
    private JsonDataService mJsonService;
    private View root;

    // 接受外部消息
    private Receiver mReceiver;

    @Override
    protected void initView() {
        initChildView();
    }

    /**
     * 加载数据
     */
    private void initChildView() {
        // The receiver registered here is released only in onDestroy through unRegisterReceiver.
        registerReceiver();
        root = findViewById(R.id.root);
        setClickListener();

        mJsonService = new JsonDataService(mActivity);
        // 登录 （需判断是否登录回来的）
        logout_btn = (Button) findViewById(R.id.logout_btn);
        logout_btn.setOnClickListener(this);

        // 头像
        logoImageView = (CircleImageView) findViewById(R.id.my_head_imageView);
        sexTextView = (TextView) findViewById(R.id.my_head_sex_textView);
        nameTextView = (TextView) findViewById(R.id.my_head_name_textView);
        locTextView = (TextView) findViewById(R.id.my_head_loc_textView);
        sexImageView = (ImageView) findViewById(R.id.my_head_sex_imageView);

        // 红点显示
        messagePoint = (TextView) findViewById(R.id.my_message_red_point_textview);
        commentPoint = (TextView) findViewById(R.id.my_commend_red_point_textview);
        orderPoint = (TextView) findViewById(R.id.my_order_red_point_textview);
    }

    /**
     * set click listener for childview
     */
    private void setClickListener() {
        findViewById(R.id.my_message).setOnClickListener(this);
        findViewById(R.id.my_order).setOnClickListener(this);
        findViewById(R.id.my_comment).setOnClickListener(this);
        findViewById(R.id.my_zixun).setOnClickListener(this);
        findViewById(R.id.my_more).setOnClickListener(this);
        findViewById(R.id.my_head_view).setOnClickListener(this);
        findViewById(R.id.my_head_view_login).setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.my_fg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 退出登录
            case R.id.logout_btn:
                exitLogin();
                break;
            // 用户信息
            case R.id.my_head_view:
                // userObject stays null until userAsy stores a status-200 "data" object, and
                // ExitLogin resets it to null. Before that, or after logout, tapping the header
                // does nothing.
                if (userObject != null) {
                    Intent intent = new Intent(mContext, UserMessageActivity.class);
                    intent.putExtra("user_info", userObject.toString());
                    startActivity(intent);
                }
                break;
            // 未登录跳转到登录页面
            case R.id.my_head_view_login:
                // The not-logged-in header reuses exitLogin. With no user id it opens a login or
                // registration screen, but only after the same network check.
                exitLogin();
                break;
            // 我的消息
            case R.id.my_message:
                // Messages, comments and zixun open only when getUserType returns true; otherwise
                // the tap has no effect here. Orders go through ForwardWhichPage instead.
                if (new UserLogin(mActivity).getUserType()) {
                    IntentUtil.activityForward(mActivity, MyMessageActivity.class, null, false);
                }
                break;
            // 我的订单
            case R.id.my_order:
                ForwardWhichPage(MyOrderActivity.class);
                break;
            // 评论
            case R.id.my_comment:
                if (new UserLogin(mActivity).getUserType()) {
                    IntentUtil.activityForward(mActivity, MyCommentActivity.class, null, false);
                }
                break;
            // 资讯
            case R.id.my_zixun:
                if (new UserLogin(mActivity).getUserType()) {
                    IntentUtil.activityForward(mActivity, MyZixunActivity.class, null, false);
                }
                break;
            // 更多
            case R.id.my_more:
                // More is the only entry here that opens with no login or user-id check.
                IntentUtil.activityForward(mActivity, MoreActivity.class, null, false);
                break;

            default:
                break;
        }
    }

    /**
     * 订单查询和消息中心跳转
     * 
     * @param clazz
     *            需要跳转到的页面
     */
    @SuppressWarnings("rawtypes")
    private void ForwardWhichPage(Class clazz) {
        // With a user id set, the given page opens directly. Without one, the order-query popup is
        // shown anchored on root instead. In this class only MyOrderActivity is passed in.
        if (StringUtil.checkStr(UserData.userId)) {
            IntentUtil.activityForward(mActivity, clazz, null, false);
        } else {
            ChooseOrderQueryPopuUtil.showPopupWindow(mActivity, root);
        }
    }

    /**
     * 登录操作
     * 
     */
    private void forwardDenglu() {
        Bundle bundle = new Bundle();
        // Both login screens receive "isfinish" = 1; the value is interpreted by those screens.
        bundle.putInt("isfinish", 1);

        // The choice is made by the stored phone number: one accepted by checkStr opens the login
        // screen, anything else opens registration.
        if (StringUtil.checkStr(UserData.userPhone)) {
            // 有手机号说明有过注册
            IntentUtil.activityForward(mActivity, Denglu_enterActivity.class, bundle, false);
        } else {
            // 注册页面
            IntentUtil.activityForward(mActivity, Denglu_enter_registerAcyivity.class, bundle, false);
        }
    }

    @Override
    public void onResume() {
        // 进入此页面设置登陆状态
        super.onResume();

        // Cleared every time this page comes to the front, whatever login state follows.
        GlobalFlag.isLoginByOrderQuer = false;
        // 显示是否登录
        if (StringUtil.checkStr(UserData.userId)) {
            // Logged-in branch: a new userAsy is started on every resume, and the profile header
            // replaces the login header.
            logout_btn.setText(EXIT_LOGIN_STR);
            YokaLog.e("my logine", "......................................"+UserData.userId);
            // 获取用户信息
            new userAsy().execute();
            findViewById(R.id.my_head_view).setVisibility(View.VISIBLE);
            findViewById(R.id.my_head_view_login).setVisibility(View.GONE);
        } else {
            // Logged-out branch: the login header is shown, and any previously drawn profile views
            // stay hidden.
            logout_btn.setText(LOGIN_STR);
            findViewById(R.id.my_head_view).setVisibility(View.GONE);
            findViewById(R.id.my_head_view_login).setVisibility(View.VISIBLE);
        }

        // 记录用户是否到过设置密码页面，设置页面
        if (isSetpwd) {
            // 清除退出登录
            new ExitLogin().execute();
            // Reset after ExitLogin is started, so a later resume does not log out again.
            // ExitLogin runs whether or not a password was actually set on that screen.
            isSetpwd = false;
        }
        // 显示3个红点
        new MyMessageNum(mActivity, messagePoint, commentPoint, orderPoint);
    }

    /**
     * 执行退出登录操作
     * 
     */
    private void exitLogin() {
        // The check comes before both branches, so while offline neither the logout dialog nor the
        // login screen can be reached from here.
        if (!NetworkUtil.isConnected(mActivity)) {
            ToastUtil.showToast(mActivity, R.string.network_exception, null, true);
            return;
        }

        if (StringUtil.checkStr(UserData.userId)) {
            // 弹出提示框，确定是否要退出
            showAlertDialog();
        } else {
            // 未登陆，跳转到登陆页面
            forwardDenglu();
        }
    }

    /**
     * 弹出提示框，确认退出登录操作
     */
    private void showAlertDialog() {
        // 添加用户提示框
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.is_logout_account)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确定退出则清除数据(要判断是否设置密码，跳转到设置密码页面)
                        if (UserData.haspwd <= 0) {
                            // Example: haspwd 0 (or negative) marks isSetpwd and opens the
                            // password screen, deferring logout to onResume; haspwd 1 takes the
                            // else branch and logs out immediately.
                            isSetpwd = true;
                            IntentUtil.activityForward(mActivity, Dednglu_set_passwordActivity.class, null, false);
                        } else {
                            // 清除退出登录
                            new ExitLogin().execute();
                            // Local state is cleared here without waiting for the task;
                            // ExitLogin.onPostExecute clears it, broadcasts again and shows the
                            // logged-out header when the call finishes.
                            UserData.userId = null;
                            UserDataService userService = new UserDataService(mActivity);
                            userService.clearData();
                            // 发送广播，告知更多页面用户退出登录
                            sendBroadCast();
                            ToastUtil.showToast(mActivity, R.string.logout_success, false);
                        }
                        // This runs in both branches, so in the password-screen branch the label
                        // already reads LOGIN_STR while the user id is still set. The next
                        // onResume redraws the label from UserData.userId.
                        logout_btn.setText(LOGIN_STR);
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's default dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 退出登录时发送广播，告知更多页面
     * 
     */
    private void sendBroadCast() {
        Intent intent = new Intent();
        // The action string "more" is the only content; the intent carries no extras and goes to
        // every receiver registered for that action.
        intent.setAction("more");
        mActivity.sendBroadcast(intent);
    }

    /**
     * 异步，退出登录
     * 
     */
    private class ExitLogin extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // The Integer returned by logout is never inspected; onPostExecute clears local state
            // whatever the server answered.
            return mJsonService.logout();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 清除用户信息
            UserData.userId = null;
            UserDataService userService = new UserDataService(mActivity);
            userService.clearData();
            // 发送广播，告知更多页面用户退出登录
            sendBroadCast();
            // The screen shows the logged-out state, as onResume draws it.
            userObject = null;
            // These steps mirror onResume's logged-out branch, so the page looks logged out
            // without waiting for a resume. The red-dot counters are then rebuilt with the user id
            // already null.
            logout_btn.setText(LOGIN_STR);
            findViewById(R.id.my_head_view).setVisibility(View.GONE);
            findViewById(R.id.my_head_view_login).setVisibility(View.VISIBLE);
            new MyMessageNum(mActivity, messagePoint, commentPoint, orderPoint);
        }

    }

    /**
     * 异步获取个人信息，获取用户登录信息
     * 
     */
    private class userAsy extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // This returns the raw response text; onPostExecute does nothing when checkStr rejects
            // it.
            return mJsonService.getUserMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (StringUtil.checkStr(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 获取CDN
                    JSONArray cdnArray = jsonObject.optJSONArray("cdn_domain");
                    // The first element of cdn_domain is saved regardless of the response status.
                    if (cdnArray != null && cdnArray.length() > 0) {
                        String cdn = cdnArray.getString(0);
                        new CdnAddress(mContext).saveCdn(cdn);
                    }

                    // Only status 200 with a non-null "data" object can change the displayed
                    // profile.
                    if (200 == jsonObject.optInt("status")) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            // 保存用户信息
                            if (userObject == null || !userObject.toString().equals(dataObject.toString())) {
                                // 避免重复刷新数据
                                userObject = dataObject;
                                // The new data is compared with the old as serialized strings, so
                                // an identical response leaves the views untouched. Because
                                // ExitLogin sets userObject to null, the first profile after a
                                // logout is always drawn.
                                setUserData();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the views keep whatever they showed before.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 展示用户个人信息
     * 
     */
    private void setUserData() {
        try {
            // 获取用户头像
            String img = userObject.optString("avatar");
            // An empty avatar value shows the default icon. A non-empty one is given to the loader
            // with the same icon as fallback.
            if (StringUtil.checkStr(img)) {
                // 加载头部logo
                mImgLoad.loadImg(logoImageView, img, R.drawable.user_icon);
            } else {
                logoImageView.setImageResource(R.drawable.user_icon);
            }

            // 性别展示
            if (userObject.optInt("sex") == 1) {
                // Only sex 1 is shown as male. Any other value, including a missing key, for which
                // optInt returns 0, is shown as female.
                sexTextView.setText("男");// 1男
                sexImageView.setImageResource(R.drawable.boy);
            } else {
                sexTextView.setText("女");
                sexImageView.setImageResource(R.drawable.girl);
            }

            // 获取用户名
            String name = userObject.optString("nike_name");
            if (StringUtil.checkStr(name)) {
                // Unaccepted names are written as an empty string, so a previous user's name does
                // not remain on screen.
                nameTextView.setText(name);
            } else {
                nameTextView.setText("");
            }

            // 获取所在地
            String region_name = userObject.optString("region_name");
            if (StringUtil.checkStr(region_name)) {
                // Same rule as the name: an unaccepted region clears the text instead of keeping
                // the old value.
                locTextView.setText(region_name);
            } else {
                locTextView.setText("");
            }

        } catch (Exception e) {
        }

    }

    /**
     * 监听外部消息的接受器
     * 
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            YokaLog.d("MyFg", "GoodsDetail==onReceive() is " + intent.getAction());

            if ("reclick".equals(intent.getAction())) {// 刷新
                Bundle bundle = intent.getExtras();
                bundle.getInt("reclick_type");
            }
        }
    }

    // 接受消息的广播监听注册和销毁方法
    private void registerReceiver() {
        // The receiver is registered on the host activity, so it must be unregistered on that same
        // activity.
        mReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("reclick");// 刷新
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver() {
        // The null check and reset let this run more than once; unregistering a receiver that is
        // no longer registered throws IllegalArgumentException.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is released before the superclass tears the fragment down.
        unRegisterReceiver();
        super.onDestroy();
    }
}
