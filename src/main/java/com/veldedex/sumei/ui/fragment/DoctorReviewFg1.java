/*
 * Shows a paged, pull-to-refresh list of type "1" reviews for the doctor whose ID is held in
 * DoctorReviewActivity.doctor_id, and opens the Review screen for a tapped row. Every load goes
 * through refreshData, which starts an AsyLoadData. The task's initializer resets the status views
 * on the UI thread, doInBackground fetches the page held in the shared page field, and
 * onPostExecute replaces (page 1) or extends list and passes it to ReviewAdapter. An empty or
 * failed result steps page back so the same page is asked for again; on page 1 it also shows the
 * base class's no-comment placeholder.
 */
package com.veldedex.sumei.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import com.veldedex.sumei.ui.activity.DoctorReviewActivity;
import com.veldedex.sumei.ui.activity.Review;
import com.veldedex.sumei.ui.adapter.ReviewAdapter;

import java.util.ArrayList;

public class DoctorReviewFg1 extends MyorderBaseFg implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private ShouyeListService service;
    private PullToRefreshListView myorder_pull_list;
    private ReviewAdapter mAdapter;
    private static final String TAG = "DoctorReviewFg1";

    private View mEmptyView;

    private View progressbar;
    private TextView loadingtxt;

    /**
     * 1-based page number; 1 makes the result replace list, higher values append to it.
     */
    private int page = 1;
    private ArrayList<ReviewInfo> list = new ArrayList<ReviewInfo>();

    @Override
    protected void initView() {
        service=new ShouyeListService(mActivity);
        myorder_pull_list = (PullToRefreshListView) findViewById(R.id.myorder_pull_list);
        myorder_pull_list.setAdapter(mAdapter = new ReviewAdapter(mActivity, mContext,mImgLoad));
        myorder_pull_list.setOnItemClickListener(this);
        setViewMode();
        setRefreshListener();
        // The first load starts as soon as the views are wired; setViewMode must run before it
        // because the task's initializer uses loadingtxt and progressbar.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置不同状态下界面
     */
    private void setViewMode() {
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        myorder_pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        
        // The list shows this view while it has no rows; its spinner and text serve as the loading
        // indicator, and tapping it reloads page 1.
        myorder_pull_list.setEmptyView(mEmptyView = findViewById(R.id.empty));
        loadingtxt = (TextView)mEmptyView.findViewById(R.id.loading_txt);
        progressbar = mEmptyView.findViewById(R.id.progressbar);
        
        mEmptyView.setOnClickListener(this);
    }

    /**
     * 设置刷新监听
     */
    private void setRefreshListener() {
        myorder_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 1;
                refreshData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // page is raised before the request; onPostExecute lowers it again if the page
                    // comes back empty.
                    page = page + 1;
                    refreshData();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.doctor_review_fg;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // From Honeycomb on, the thread pool executor runs the load alongside other AsyncTasks
        // instead of queuing behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsyLoadData().execute();
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 1 opens list.get(0); the Review screen receives only the topic_id.
        ReviewInfo info = list.get(position - 1);
        Intent intent = new Intent(mContext, Review.class);
        intent.putExtra("topic_id", info.topic_id);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.empty:
            // Tapping the empty view or the placeholder image reloads from page 1.
            page = 1;
            refreshData();
            break;
            
        // The placeholder image reaches this method because showNodataState registers this
        // fragment as its click listener.
        case R.id.nodata_default_img:
            page = 1;
            refreshData();
        default:
            break;
        }
    }
    
    private void showNodataState() {
        setNodataDefaultImg(R.drawable.no_comment, this);
        setNodataDefaultTxt(R.string.doctor_review_1);
        showNodataDefaultTxt();
    }
    /**
     * The instance initializer runs when refreshData constructs the task on the UI thread, so the
     * placeholder is hidden and the spinner shown before the request starts.
     */
    private class AsyLoadData extends AsyncTask<String, Void, ArrayList<ReviewInfo>> {
        
        {
            hiddenNodataDefaultTxt();
            loadingtxt.setText("");
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ReviewInfo> doInBackground(String... params) {

            String tid = "1";
            if (page > 1 && list.size() != 0) {
                ReviewInfo info = list.get(list.size() - 1);
                tid = info.topic_id;
            }
            // The request carries the doctor ID, review type "1" and the page number.
            return service.getDoctorList(DoctorReviewActivity.doctor_id, "1", page);
        }

        @Override
        protected void onPostExecute(ArrayList<ReviewInfo> result) {
            super.onPostExecute(result);
            progressbar.setVisibility(View.GONE);
            myorder_pull_list.onRefreshComplete();
            // Only a non-empty result counts as data; null and an empty list both take the else
            // branch.
            if (result != null && result.size() > 0) {
                hiddenNodataDefaultTxt();
                loadingtxt.setVisibility(View.GONE);
                
                // Page 1 swaps in the result list itself; later pages append. Example: 10 rows on
                // page 1 plus 10 on page 2 gives 20, and row 15 opens list.get(14).
                if (page == 1) {
                    list.clear();
                    list = result;
                } else {
                    list.addAll(result);
                }
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }else{
                
                // Only an empty first page shows the placeholder; an empty later page keeps the
                // rows already shown.
                if(page==1){
                    showNodataState();
                }
                // Keeps page on the last page that had data: pulling up from 3 to 4 and getting
                // nothing puts it back to 3, so the next pull-up asks for 4 again; on page 1 the
                // drop to 0 is clamped back to 1.
                page--;
                if(page<1) page=1;
            }

        }
    }

}
