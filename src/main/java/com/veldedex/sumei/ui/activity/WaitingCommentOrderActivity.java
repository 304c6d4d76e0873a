/*
 * Shows a paged list of orders from MyOrderJsonService, with pull-down to reload page 1 and
 * pull-up to append the next page; tapping an order opens Comment1Activity with its order_id.
 * Every load goes through refreshData, which uses asyLoadInDo so that only one AsyLoadData runs at
 * a time. AsyLoadData fetches the current page in the background, then replaces or extends list,
 * advances page, records hasNext and shows the no-data state when the first page is empty.
 * onResume resets to page 1, so the list reloads whenever the screen returns to the foreground.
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
import com.veldedex.sumei.model.WaitingPay;
import com.veldedex.sumei.model.WaitingPayItem;
import com.veldedex.sumei.net.service.MyOrderJsonService;
import com.veldedex.sumei.ui.adapter.AllOrderAdapter;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

public class WaitingCommentOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private static final String TAG = "WaitingCommentOrderActivity";
	private PullToRefreshListView myorder_pull_list;
	private AllOrderAdapter mAdapter;
	private MyOrderJsonService myOrderService;
	/**
	 * Next page to request; reset to 1 for full reloads and incremented after each non-empty
	 * result.
	 */
	private int page = 1;
	private ArrayList<WaitingPayItem> list = new ArrayList<WaitingPayItem>();
	/**
	 * Set by refreshData before starting a task and cleared in onPostExecute; while it is true,
	 * further refresh requests are dropped.
	 */
	boolean asyLoadInDo = false;
	/**
	 * Copied from the last result's next flag; while false, only page 1 is fetched.
	 */
	private boolean hasNext = false;
	private TextView loadingtxt;
	private View progressbar;
	private View mEmptyView;
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.waiting_comment);
		setLeftTextView(R.string.back, this);
		myOrderService = new MyOrderJsonService(mActivity);
		myorder_pull_list = (PullToRefreshListView) findViewById(R.id.myorder_pull_list);
		myorder_pull_list.setAdapter(mAdapter = new AllOrderAdapter(mActivity,mImgLoad));
		myorder_pull_list.setOnItemClickListener(this);
		setViewMode();
		setRefreshListener();
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		page = 1;
		// onResume follows onInit, so the first load of the screen starts here.
		refreshData(false);
	}
	private void setViewMode() {
		myorder_pull_list.setMode(PullToRefreshBase.Mode.BOTH);
		mEmptyView = findViewById(R.id.empty);
		// The list shows mEmptyView while the adapter has no items, and tapping it reloads page 1
		// through onClick.
		myorder_pull_list.setEmptyView(mEmptyView);
		loadingtxt = (TextView) mEmptyView.findViewById(R.id.loading_txt);
		progressbar = mEmptyView.findViewById(R.id.progressbar);
		mEmptyView.setOnClickListener(this);
	}
	private void setRefreshListener() {
		myorder_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								mActivity.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Resetting page first makes a pull-down reload page 1 and replace the
						// list instead of appending.
						page = 1;
						refreshData(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up keeps page, which already points past the last loaded page.
						refreshData(true);
					}
				});
	}
	private void refreshData(boolean isFenye) {
		
		// A call made while a load runs is ignored, not queued.
		if (!asyLoadInDo) {
			asyLoadInDo = true;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 如果是3.0系统运用并行执行以下方法
				new AsyLoadData(isFenye).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);// 设置为并行执行模式
			} else {
				new AsyLoadData(isFenye).execute();

			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!NetworkUtil.isConnected(mActivity)) {
			ToastUtil.showToast(mActivity, R.string.network_exception, true);

		} else {

			if (list != null && list.size() > 0) {
				// The list index is position minus one, so position 1 opens the first order; list
				// must hold what the adapter shows.
				String order_id = list.get(position-1).order_id;

				Intent intent = new Intent(this,Comment1Activity.class);
				intent.putExtra("order_id", order_id);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.empty:
			page = 1;
			refreshData(false);
			break;
		case R.id.nodata_default_img:
			page = 1;
			refreshData(false);
			break;
		default:
			break;
		}
	}
	private void showNodataState() {
		// this is passed as the image's click listener, so taps are routed to onClick.
		setNodataDefaultImg(R.drawable.noorderback, this);
		setNodataDefaultTxt(R.string.my_order_back);
		showNodataDefaultTxt();
	}
	private class AsyLoadData extends AsyncTask<String, Void, WaitingPay> {
		boolean isFenye;

		/**
		 * Runs on the UI thread when refreshData creates the task, so the spinner shows before the
		 * background work starts.
		 */
		AsyLoadData(boolean isFenye) {
			this.isFenye = isFenye;
			loadingtxt.setText("");
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected WaitingPay doInBackground(String... params) {
			// With hasNext false and page above 1, no request is made and null is returned, which
			// onPostExecute treats as an empty page; e.g. after page 1 returns next=false, page is
			// 2 and a pull-up yields the no-more toast.
			if (hasNext || page <= 1) {
				YokaLog.e("", " page" + page + "  .............");
				asyLoadInDo = true;
				
				return myOrderService.getWaitingPayList("topic",
						page);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(WaitingPay result) {
			super.onPostExecute(result);
			progressbar.setVisibility(View.GONE);
			// Set on every result; the text is seen only while the adapter is empty.
			loadingtxt.setText("您还没有相关的订单...");
			myorder_pull_list.onRefreshComplete();
			// For an empty or null result, a first-page refresh empties the list and shows the
			// no-data state. hasNext is cleared, so later pull-ups make no request, and paging
			// shows the "no more" toast.
			if (result==null||result.list.size()<1) {
				if (!isFenye&&page==1) {
					YokaLog.e("", "isFenye "+isFenye+" page"+page);
					list.clear();
					mAdapter.notifyDataSetChanged();
					showNodataState();
				}
				hasNext = false;
				asyLoadInDo = false;
				if (isFenye) {
					ToastUtil.showToast(mActivity, R.string.have_not_more_data,
							true);
				}

			} else {

				// hasNext follows the server flag, and page++ makes the next pull-up request the
				// following page; e.g. after page 1 loads, page is 2.
				if (result.list != null) {
					hasNext = result.next;
					page++;
					loadingtxt.setVisibility(View.GONE);
					if (isFenye) {
						list.addAll(result.list);

					} else {

						// A full reload replaces list with the result's own list object, and later
						// pages are appended to that object.
						list = result.list;
					}
					mAdapter.setData(list);
					mAdapter.notifyDataSetChanged();
					

					asyLoadInDo = false;

				}
			}

		}

	}

}
