/*
 * Shows the user's orders split across three fragments (WaitingPayFg, FinishOrderFg,
 * CancelOrderFg) inside a FragmentTabHost whose own tab widget is hidden. Three custom tab layouts
 * under main_radio act as the tab bar. Each layout carries its index as a tag, and a click on it
 * moves the selected highlight and switches the host's current tab. The field now mirrors the
 * host's current tab through the tab-change listener, and setTab reads it to know which layout to
 * unselect.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.veldedex.sumei.R;
import com.veldedex.sumei.ui.fragment.CancelOrderFg;
import com.veldedex.sumei.ui.fragment.FinishOrderFg;
import com.veldedex.sumei.ui.fragment.WaitingPayFg;

/**
 * Purpose: 个人订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyOrderActivity";

    private FragmentTabHost mTabHost = null;
    /**
     * Used only as tab IDs; setIndicator("") leaves the built-in indicators blank, because the
     * custom layouts take their place.
     */
    private String[] specLabel = new String[]{"待付款", "已完成", "已取消"};

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.my_order);
        initView();
    }

    private void initView() {
        setCentreTextView(R.string.wo_de_dingdan);
        setLeftTextView(R.string.back, this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(mActivity, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(mTabHost.newTabSpec(specLabel[0]).setIndicator(""), WaitingPayFg.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(specLabel[1]).setIndicator(""), FinishOrderFg.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(specLabel[2]).setIndicator(""), CancelOrderFg.class, null);

        // now is still 0 here, so the host starts on the first tab, which matches tab1ll being
        // marked selected in setClickListener.
        mTabHost.setCurrentTab(now);
        mTabHost.getTabWidget().setVisibility(View.GONE);
        setClickListener();
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Keeps now in step with the host, so the next setTab knows which layout to
                // unselect.
                now = mTabHost.getCurrentTab();
            }
        });
    }

    int[] tabsId = new int[]{R.id.tab1ll, R.id.tab2ll, R.id.tab3ll};
    private int now;

    private void setClickListener() {
        View parentView = findViewById(R.id.main_radio);
        for (int i = 0; i < tabsId.length; i++) {
            ViewGroup tab = (ViewGroup) parentView.findViewById(tabsId[i]);
            if (i == 0) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }

            // The tag is the tab index, e.g. tab2ll gets 1, which setTab passes to setCurrentTab.
            tab.setTag(i);
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxt:
                finish();
                break;
            default:
                // Any view other than the back button that reaches here is one of the tab layouts,
                // which carry an Integer tag.
                setTab(v);
                break;
        }
    }

    private void setTab(View v) {
        int last = now;
        int index = (Integer) v.getTag();
        // Clicking the already selected tab leaves the highlight unchanged; setCurrentTab is still
        // called with the same index.
        if (index != last) {
            findViewById(tabsId[index]).setSelected(true);
            findViewById(tabsId[last]).setSelected(false);
        }
        mTabHost.setCurrentTab(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
