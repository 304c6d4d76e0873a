/*
 * A list of finished orders loaded page by page through MyOrderJsonService into a pull-to-refresh
 * list. refreshData starts an AsyncTask only when none is running, tracked by asyLoadInDo; a
 * non-paging load replaces the rows and a paging load appends them. page is advanced only after a
 * non-empty result, and hasNext, taken from the result, lets later pages be skipped without a
 * request. onResume, pull-down and taps on the empty view or no-data image all reload from page 1.
 * Tapping an order opens WaitingPayOrderActivity with its order_id when the network is connected.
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

public class FinishOrderFg extends MyorderBaseFg implements AdapterView.OnItemClickListener, View.OnClickListener{

	private static final String TAG = "FinishOrderFg";
	private PullToRefreshListView myorder_pull_list;
	/**
	 * Next page to request; after page 1 loads successfully it becomes 2.
	 */
	private int page = 1;
	private ArrayList<WaitingPayItem> list = new ArrayList<WaitingPayItem>();
	private MyOrderJsonService myOrderService;
	private AllOrderAdapter mAdapter;
	private View mEmptyView;
	private TextView loadingtxt;
	private View progressbar;
	/**
	 * True from refreshData until onPostExecute; a refresh asked for meanwhile is dropped, not
	 * queued.
	 */
	boolean asyLoadInDo = false;
	/**
	 * Starts false, so the first page is still requested (page is 1) but no later page is until a
	 * result reports next.
	 */
	private boolean hasNext = false;

	@Override
	protected void initView() {
		myOrderService =new MyOrderJsonService(mActivity);
		myorder_pull_list = (PullToRefreshListView) findViewById(R.id.myorder_pull_list);
		mAdapter = new AllOrderAdapter(mActivity, this.mImgLoad);
		myorder_pull_list.setAdapter(mAdapter);
		myorder_pull_list.setOnItemClickListener(this);
		setViewMode();
		setRefreshListener();
	}

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // Every resume reloads the first page and replaces the shown rows.
        refreshData(false);
    }
	
	private void setViewMode() {
		myorder_pull_list.setMode(PullToRefreshBase.Mode.BOTH);
		mEmptyView = findViewById(R.id.empty);
		myorder_pull_list.setEmptyView(mEmptyView);
		loadingtxt = (TextView) mEmptyView.findViewById(R.id.loading_txt);
		progressbar = mEmptyView.findViewById(R.id.progressbar);
		mEmptyView.setOnClickListener(this);
	}

	private void setRefreshListener() {
		myorder_pull_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// 下拉刷新之前的更新操作
						String label = DateUtils.formatDateTime(mActivity
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

						page = 1;
						refreshData(false);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// 上拉加载更多之前的更新操作
						refreshData(true);

					}

				});
	}

	@Override
	protected int setContentView() {
		return R.layout.waiting_pay_fg;
	}

	private void refreshData(boolean isFenye) {
		if (!asyLoadInDo) {
			asyLoadInDo = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyLoadData(isFenye)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new AsyLoadData(isFenye).execute();
			}
		}
	}
	
	private class AsyLoadData extends
	        AsyncTask<String, Void, WaitingPay> {

	    boolean isFenye;
	    
	    /**
	     * Built on the UI thread inside refreshData, so it can reset the empty view before the
	     * background work starts.
	     */
	    AsyLoadData(boolean isFenye) {
	    	this.isFenye = isFenye;
	    	hiddenNodataDefaultTxt();
    		loadingtxt.setText("");
    		progressbar.setVisibility(View.VISIBLE);
	        
	    }
	    

        @Override
        protected WaitingPay doInBackground(String... params) {
        	// Example: page 1 returned next false, so page is 2 and hasNext false; no request is
        	// made and null is returned, which onPostExecute reports as no more data.
        	if (!hasNext && page > 1) {
				return null;
			} else {
			YokaLog.e("", " page" + page + "  .............");
			asyLoadInDo = true;
			return myOrderService.getWaitingPayList(
			        "finished", page);
			}
        }

        @Override
        protected void onPostExecute(WaitingPay result) {
            super.onPostExecute(result);
            progressbar.setVisibility(View.GONE);
            loadingtxt.setText("您还没有相关的订单...");
            
            myorder_pull_list.onRefreshComplete();
            
            if (result == null || result.list.size() < 1) {
            	// Only a non-paging load of page 1 switches to the no-data image and text.
            	if (!isFenye && page == 1) {
            	    YokaLog.e("", "isFenye " + isFenye + " page" + page);
            	    showNodataState();
                }
            	// Further pull-ups now return null without a request until a page-1 load succeeds.
            	hasNext = false;
                if (isFenye) {
                    ToastUtil.showToast(mActivity,
                            R.string.have_not_more_data, true);
                }
                asyLoadInDo = false;
                return;
            }
            
            if (result != null && result.list != null) {
                hiddenNodataDefaultTxt();
                // page advances only here, so an empty or failed result leaves it unchanged for
                // the next try.
                hasNext = result.next;
                page++;
                loadingtxt.setVisibility(View.GONE);
                if (isFenye) {
                    list.addAll(result.list);
                } else {
                    // A non-paging load replaces the list with the result itself.
                    list = result.list;
                }
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
                asyLoadInDo = false;

            }

        }


    }
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No network shows a toast and opens nothing.
		if (!NetworkUtil.isConnected(mActivity)) {
			ToastUtil.showToast(mActivity, R.string.network_exception,
					true);
			return;
		}
		if (list != null && list.size() > 0) {
		    Bundle bundle = new Bundle();
		    // The click position is one ahead of the list index, so position 1 opens list[0].
		    bundle.putString("order_id", list.get(position - 1).order_id);
            IntentUtil.activityForward(mActivity, WaitingPayOrderActivity.class, bundle, false);
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            case R.id.nodata_default_img:
                // Retry from the empty view or the no-data image starts again at page 1.
                page = 1;
                hiddenNodataDefaultTxt();
                refreshData(false);
                break;
        }
    }
    
    private void showNodataState() {
        // This fragment is passed as the second argument, and onClick handles
        // R.id.nodata_default_img by reloading.
        setNodataDefaultImg(R.drawable.noorderback, this);
        setNodataDefaultTxt(R.string.my_order_back);
        showNodataDefaultTxt();
    }


}
