/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order service with the "closed"
 * status, and opens an order's detail screen when a row is tapped. All loading goes through
 * refreshData, which starts one AsyLoadData task at a time, guarded by asyLoadInDo. When the task
 * finishes it advances page, then either replaces or extends list and pushes the rows into the
 * adapter. Resume, pull-down and taps on the empty view reset page to 1 before loading, while
 * pull-up keeps page so the next page is fetched.
 */
package com.veldedex.sumei.ui.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.WaitingPay;
import com.veldedex.sumei.model.WaitingPayItem;
import com.veldedex.sumei.net.service.MyOrderJsonService;
import com.veldedex.sumei.ui.activity.WaitingPayOrderActivity;
import com.veldedex.sumei.ui.adapter.AllOrderAdapter;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class CancelOrderFg extends MyorderBaseFg implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "CancelOrderFg";
    private MyOrderJsonService myOrderService;
    /**
     * Page to request next: it starts at 1 and grows by one after each non-empty response, so
     * after page 1 loads it holds 2.
     */
    private int page = 1;//分页页数
    private PullToRefreshListView myorder_pull_list;
    private AllOrderAdapter mAdapter;
    /**
     * Rows shown by the adapter and used for click lookups; a refresh swaps in the response's
     * list, paging appends to it.
     */
    private ArrayList<WaitingPayItem> list = new ArrayList<WaitingPayItem>();
    private View mEmptyView ;//空页面视图;
    private TextView loadingtxt;
    private View progressbar;
    /**
     * True while a load task is pending; refreshData ignores calls until it is cleared in
     * onPostExecute.
     */
    boolean asyLoadInDo = false;
    /**
     * Taken from the response's next flag; when false and page is above 1, the background step
     * skips the request.
     */
    private boolean hasNext = false;//下一页

    @Override
    protected void initView() {
        myOrderService = new MyOrderJsonService(mActivity);
        myorder_pull_list = (PullToRefreshListView)findViewById(R.id.myorder_pull_list);
        mAdapter = new AllOrderAdapter(mActivity,mImgLoad);
        myorder_pull_list.setAdapter(mAdapter);

        myorder_pull_list.setOnItemClickListener(this);
        setViewMode();
        setRefreshListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, replacing the rows instead of appending.
        page = 1;
        refreshData(false);
    }

    /** 设置列表属性 */
    private void setViewMode(){
        // 下拉刷新
        myorder_pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        mEmptyView = findViewById(R.id.empty);//空数据默认视图
        // The list shows mEmptyView while the adapter is empty; its progress bar and text double
        // as the loading indicator.
        myorder_pull_list.setEmptyView(mEmptyView);
        loadingtxt = (TextView) mEmptyView.findViewById(R.id.loading_txt);
        progressbar = mEmptyView.findViewById(R.id.progressbar);
        mEmptyView.setOnClickListener(this);
    }

    private void setRefreshListener(){
        myorder_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Current date and time become the pull header's last-updated label.
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 1;
                refreshData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // page is not reset here because it already points past the last loaded page.
                refreshData(true);
            }
        });
    }
    @Override
    protected int setContentView() {
        return R.layout.waiting_pay_fg;
    }


    private void refreshData(boolean isFenye){
        if(!asyLoadInDo){
            asyLoadInDo = true;
            // From Honeycomb on, the thread-pool executor runs the task in parallel with other
            // AsyncTasks instead of queueing it on the serial default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                new AsyLoadData(isFenye).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new AsyLoadData(isFenye).execute();
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtil.isConnected(mActivity)) {
            ToastUtil.showToast(mActivity, R.string.network_exception, true);
            return;
        }
        if (list != null&&list.size()>0) {
            Bundle bundle = new Bundle();
            // Positions are shifted by one against list indices, so the row at position 1 reads
            // list.get(0).
            bundle.putString("order_id", list.get(position-1).order_id);
            IntentUtil.activityForward(mActivity, WaitingPayOrderActivity.class, bundle, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view and the default image both restart loading from page 1.
            case R.id.empty:
            case R.id.nodata_default_img:
                page = 1;
                hiddenNodataDefaultTxt();
                refreshData(false);
                break;
        }
    }

    /**子类显示图片与文字 */
    private void showNodataState(){
        setNodataDefaultImg(R.drawable.noorderback, this);
        setNodataDefaultTxt(R.string.my_order_back);
        showNodataDefaultTxt();
    }

    /**
     * The constructor runs on the calling thread, so the loading spinner is visible before the
     * background step starts.
     */
    private class AsyLoadData extends AsyncTask<String, Void, WaitingPay>{
        boolean isFenye = false;
        AsyLoadData(boolean isFenye){
            this.isFenye = isFenye;
            hiddenNodataDefaultTxt();
            loadingtxt.setText("");
            progressbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected WaitingPay doInBackground(String... params) {
            // Past the first page with no next page, null is returned without a request, which
            // lands in the empty branch and shows the no-more-data toast.
            if(!hasNext && page>1){
                return null;
            }else{
                YokaLog.e("", " page"+page +"  .............");
                asyLoadInDo=true;
                return myOrderService.getWaitingPayList("closed",page);
            }

        }
        @Override
        protected void onPostExecute(WaitingPay result) {
            super.onPostExecute(result);
            progressbar.setVisibility(View.GONE);
            // Set up front so the text is in place if the list stays empty.
            loadingtxt.setText("您还没有相关的订单...");
            // Ends the pull animation whatever the result.
            myorder_pull_list.onRefreshComplete();
            if (result != null && result.list.size() >= 1){
                if(result.list != null){
                    hiddenNodataDefaultTxt();
                    hasNext = result.next;
                    // page advances only on a non-empty result, so a failed pull-up retries the
                    // same page.
                    page++;
                    loadingtxt.setVisibility(View.GONE);
                    if(isFenye)
                    {
                        list.addAll(result.list);
                    }else{
                        list = result.list;
                    }
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    asyLoadInDo=false;
                }
            }else{
                // An empty first-page refresh shows the no-data image and text, while an empty
                // pull-up only shows a toast.
                if(!isFenye && page==1){
                    YokaLog.e("", "isFenye "+isFenye +" page"+page);
                    showNodataState();
                }
                // Further pull-ups now short-circuit in doInBackground until page is reset to 1.
                hasNext = false;
                asyLoadInDo=false;

                if(isFenye){
                    ToastUtil.showToast(mActivity, R.string.have_not_more_data, true);
                }
            }
        }
    }
}
