/*
 * Shows the user's consultations in a pull-to-refresh list that supports both pulling down to
 * reload and pulling up for the next page. ReviewAdapter displays ReviewInfo rows fetched in the
 * background through ShouyeListService.getMyComment with the current page number. AsyLoadData
 * replaces dataList on page 1 and appends to it on later pages, and tapping a row opens Review for
 * that row's topic. page and dataList are shared between the refresh listener, the load task and
 * the click handler.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ReviewInfo;
import com.veldedex.sumei.net.service.ShouyeListService;
import com.veldedex.sumei.ui.adapter.ReviewAdapter;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

/**
 * Purpose: 我的咨询
 */
public class MyZixunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ShouyeListService service;

    ReviewAdapter adapter;
    private PullToRefreshListView pull_refresh_list;
    private ListView listview;
    private View empty;
    private View progressbar;
    private TextView loading_txt;
    /**
     * One-based page sent to getMyComment; pull-down sets it to 1, pull-up raises it, and an empty
     * or failed later page lowers it again.
     */
    private int page = 1;

    @Override
    protected void onInit(final Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.my_zixun);
        setCentreTextView("我的咨询");
        setLeftTextView(R.string.back, this);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Both directions are enabled, so onPullUpToRefresh pages forward here.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);

        setEmptyView();
        setRefreshListener();
        listview = pull_refresh_list.getRefreshableView();
        listview.setOnItemClickListener(this);
        // A transparent selector removes the pressed highlight from rows.
        listview.setSelector(R.color.alltransparent);
        adapter = new ReviewAdapter(mActivity, mContext, mImgLoad);
        listview.setAdapter(adapter);

        service = new ShouyeListService(mContext);
        // Runs after service is created, because AsyLoadData calls it; the first request is for
        // page 1.
        initData();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.leftTxt:
                finish();
                break;
            // Retries with the current page value after swapping the no-data text for the loading
            // indicator; the image's listener is registered in showNodataState.
            case R.id.empty:
            case R.id.nodata_default_img:
                //再次加载
                hideNodataDefaultTxt();
                progressbar.setVisibility(View.VISIBLE);
                loading_txt.setText(R.string.on_load);
                loading_txt.setVisibility(View.VISIBLE);
                initData();
                break;
            default:
                break;
        }
    }

    ArrayList<ReviewInfo> dataList = new ArrayList<ReviewInfo>();

    private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<ReviewInfo>> {

        @Override
        protected ArrayList<ReviewInfo> doInBackground(Void... params) {
            // Runs on a worker thread; onPostExecute treats null and an empty list the same way,
            // as no data.
            return service.getMyComment("2", page);
        }

        @Override
        protected void onPostExecute(ArrayList<ReviewInfo> result) {
            super.onPostExecute(result);

            // The refresh animation stops and the loading indicator hides for both outcomes; the
            // else branch shows loading_txt again with the failure text.
            onRefreshComplete();
            hideEmptyView();
            if (result != null && result.size() != 0) {
                // E.g. a pull-up that returns 10 rows after 20 shown gives 30 rows, while a
                // pull-down that returns 20 replaces all rows with those 20.
                if (page == 1) {
                    dataList.clear();
                    dataList = result;
                } else {
                    dataList.addAll(result);
                }

                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            } else {
                // Undoes the increment from pull-up, so a failed or empty page is requested again
                // next time, and keeps the rows shown. Page 1 is never decremented: only an empty
                // first page shows the no-data state.
                if (page > 1) {
                    page--;
                } else {
                    showNodataState();
                }
                loading_txt.setText(R.string.load_data_fail_try_again_after);
                loading_txt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the data index, so a tap on position 1 opens the topic
        // of dataList[0].
        ReviewInfo info = dataList.get(position - 1);
        Intent intent = new Intent(mContext, Review.class);
        intent.putExtra("topic_id", info.topic_id);
        startActivity(intent);
    }


    private void initData() {
        // Uses the thread pool from Honeycomb on, where plain execute() runs tasks one after
        // another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsyLoadData().execute();
        }
    }

    /**
     * 设置列表的下拉刷新和上拉加载
     */
    private void setRefreshListener() {
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the pull header's last-updated label to the current date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Goes back to the first page, so the result replaces dataList.
                page = 1;
                YokaLog.d("refreshData", "上拉刷新==" + "refreshData");
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                YokaLog.d("refreshData", "下拉刷新==" + "refreshData");
                // Moves to the next page; if it comes back empty or fails, AsyLoadData undoes this
                // increment.
                page += 1;
                initData();//加载
            }
        });
    }

    private void setEmptyView() {
        empty = findViewById(R.id.empty);
        // The list shows this view while it has no rows; a click on it reaches onClick and
        // reloads.
        pull_refresh_list.setEmptyView(empty);
        progressbar = empty.findViewById(R.id.progressbar);
        loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
        empty.setOnClickListener(this);
    }

    /**
     * 隐藏空视图中的progressbar和loading_txt
     */
    private void hideEmptyView() {
        progressbar.setVisibility(View.GONE);
        loading_txt.setVisibility(View.GONE);
    }

    /**
     * 刷新完毕，无论成功与否
     */
    private void onRefreshComplete() {
        pull_refresh_list.onRefreshComplete();
    }


    private void showNodataState() {
        // Registers this as the image's click listener, which lets a tap on it retry the load
        // through onClick.
        setNodataDefaultImg(R.drawable.no_zixun, this);
        setNodataDefaultTxt(R.string.my_zixun_back);
        showNodataDefaultTxt();
    }


}
