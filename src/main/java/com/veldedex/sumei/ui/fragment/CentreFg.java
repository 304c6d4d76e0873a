/*
 * Hosts the four main fragments in a FragmentTabHost whose own tab bar is hidden, and switches
 * them from a custom row of views whose ids are listed in tabsId. A click maps the view's id to an
 * index, moves the selected state and switches the host. Clicking the tab already shown broadcasts
 * "reclick" with its index. A receiver registered in initView and removed in onDestroy turns a
 * "more" broadcast into a handler message that refreshes the red-point message count, which
 * onResume also refreshes.
 */
package com.veldedex.sumei.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ParamsValue;
import com.veldedex.sumei.utils.MyMessageNum;
import com.veldedex.sumei.utils.YokaLog;

/**
 * 主页 底部容器
 *
 */
public class CentreFg extends SlidingBaseFragment implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "CentreFg";
    private FragmentTabHost mTabHost;
    /**
     * These indices match the order the fragments are added and the positions in tags and tabsId.
     */
    public static final int SHOUYE = 0;
    public static final int DOCTOR = 1;
    public static final int FIND = 2;
    public static final int MY = 3;
    private Handler mHandler;
    private Receiver mReceiver;
    /**
     * Index i of tags pairs with tabsId[i] and with the fragment added at index i.
     */
    private String[] tags = { "liwudian", "type", "recommend", "more" };
    private int[] tabsId = { R.id.tab2ll,R.id.tab_type_ll, R.id.tab4ll,R.id.tab1ll};
    TextView myRedPoint;
    /**
     * Index of the tab shown now, kept current by the tab-change listener; its default 0 matches
     * the first tab selected at setup.
     */
    private int now;
    @Override
    protected int setContentView() {
        return R.layout.fragment_tabs;
    }

    @Override
    protected void initView() {
        registerReceiver();
        mHandler = new Handler(this);
        initV();
        if (mTabHost == null) {
            mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup(mActivity, getChildFragmentManager(), R.id.realtabcontent);

            mTabHost.addTab(mTabHost.newTabSpec(tags[0]).setIndicator(""), ShouyeFg.class, null);
            mTabHost.addTab(mTabHost.newTabSpec(tags[1]).setIndicator(""), DoctorFg.class, null);
            mTabHost.addTab(mTabHost.newTabSpec(tags[2]).setIndicator(""), FindFg.class, null);
            mTabHost.addTab(mTabHost.newTabSpec(tags[3]).setIndicator(""), MyFg.class, null);

            // The listener is cleared before the first tab is selected, so the initial selection
            // runs no listener; the real one is attached afterwards.
            mTabHost.setOnTabChangedListener(null);
            mTabHost.setCurrentTabByTag(tags[0]);
            // The built-in tab widget is hidden because switching is driven by the views in
            // main_radio.
            mTabHost.getTabWidget().setVisibility(View.GONE);
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    now = mTabHost.getCurrentTab();
                }
            });
            myRedPoint = (TextView) findViewById(R.id.my_red_point_textview);


        }
    }

    private void initV() {
        initTabState();

    }

    private void initTabState() {
        View view = findViewById(R.id.main_radio);
        for (int i = 0; i < tabsId.length; i++) {
            ViewGroup tab = (ViewGroup) view.findViewById(tabsId[i]);
            // Only the first view starts selected, matching the tab chosen at setup.
            if(i == 0)
                tab.setSelected(true);
            else
                tab.setSelected(false);
            tab.setTag(i);
            tab.setOnClickListener(this);
        }
    }

    /**
     * 切换Tab之间的状态
     */
    private void setTab(int i) {
        try {
            // From tab 0, clicking index 2 selects tabsId[2] and deselects tabsId[0]; now becomes
            // 2 once setCurrentTab fires the listener.
            if (i != now) {
                findViewById(tabsId[i]).setSelected(true);
                findViewById(tabsId[now]).setSelected(false);
            } else {
                // 再次点击当前Tab时发送广播
                Intent mIntent = new Intent("reclick");
                mIntent.putExtra("reclick_type", i);
                mActivity.sendBroadcast(mIntent);
            }
            // Called in both branches; on a re-click the tab does not change.
            mTabHost.setCurrentTab(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids not in tabsId match no index and change nothing.
        for (int i = 0; i < tabsId.length; i++) {
            if (id == tabsId[i])
                setTab(i);
        }
    }

    @Override
    public void onResume() {
        // The red-point count is refreshed on each resume, before the base class resumes.
        new MyMessageNum(mActivity,myRedPoint);
        super.onResume();
    }

    private void registerReceiver() {
        mReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("more");
        intentFilter.addAction("message_num");
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            // Clearing the field makes a second call skip unregistering.
            mReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only LOGOUT_WAY is handled; any other message returns false.
        switch (msg.what) {
            case ParamsValue.LOGOUT_WAY: // "more": logged out
                new MyMessageNum(mActivity, myRedPoint);
                return true;
            default:
                return false;
        }
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            YokaLog.e(TAG, "GoodsDetail==onReceive() is " + intent.getAction());
            // A "more" broadcast is forwarded as a LOGOUT_WAY message, which handleMessage answers
            // by recounting messages into myRedPoint.
            if ("more".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(ParamsValue.LOGOUT_WAY);
            }

        }

    }

}
