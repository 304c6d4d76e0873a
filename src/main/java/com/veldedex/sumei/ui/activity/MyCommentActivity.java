/*
 * Lists the user's own reviews page by page in a pull-to-refresh list, and shows an entry to
 * orders awaiting review when any exist. Each load starts two tasks together: AsyLoadData fetches
 * the current page of reviews and either replaces the list (page 1) or appends to it, while
 * AsyNumData shows or hides the awaiting-review entry. Pulling down resets page to 1, pulling up
 * increments it, and tapping the empty view retries; all three go through initData. Tapping a row
 * opens the Review screen for that row's topic_id.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ReviewInfo;
import com.veldedex.sumei.net.service.MyOrderJsonService;
import com.veldedex.sumei.net.service.ShouyeListService;
import com.veldedex.sumei.ui.adapter.ReviewAdapter;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的点评
 *
 */

public class MyCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView pull_refresh_list;
	private View empty;
	private View progressbar;
	private TextView loading_txt;
	/**
	 * One-based page number shared by the refresh listeners and AsyLoadData; it is read on the
	 * background thread when the task runs.
	 */
	private int page = 1;
	ReviewAdapter adapter;
	ShouyeListService service;
	MyOrderJsonService orderService;
	private ListView listview;
	LinearLayout commentLayout;
	/**
	 * Backing list for the adapter; replaced by the returned list on page 1 and extended on later
	 * pages.
	 */
	ArrayList<ReviewInfo> dataList = new ArrayList<ReviewInfo>();

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);

		setContentView(R.layout.my_comment);
		setCentreTextView("我的点评");
		setLeftTextView(R.string.back, this);
		
		/*
		 * 跳转到需要点评的订单的界面
		 */
		commentLayout = (LinearLayout) findViewById(R.id.my_comment_tocomment_linearlayout);
		commentLayout.setOnClickListener(this);
		// Hidden until AsyNumData finds at least one order awaiting review.
		commentLayout.setVisibility(View.GONE);
		
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		setEmptyView();
		setRefreshListener();
		listview = pull_refresh_list.getRefreshableView();
		listview.setOnItemClickListener(MyCommentActivity.this);
		listview.setSelector(R.color.alltransparent);
		adapter = new ReviewAdapter(mActivity, mContext, mImgLoad);
		listview.setAdapter(adapter);
		service = new ShouyeListService(mContext);
		orderService = new MyOrderJsonService(mContext);
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			// 返回
			finish();
			break;
		case R.id.empty:
		// Retries with the current page value after showing the loading state again.
		case R.id.nodata_default_img:
			//点击无数据的默认图时
			hideNodataDefaultTxt();
			progressbar.setVisibility(View.VISIBLE);
			loading_txt.setText(R.string.on_load);
			loading_txt.setVisibility(View.VISIBLE);
			initData();
			break;
		case R.id.my_comment_tocomment_linearlayout:
			Intent intent = new Intent(this,WaitingCommentOrderActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one from dataList, matching the header row the pull-to-refresh
		// ListView adds; for example, position 1 maps to index 0.
		ReviewInfo mInfo = dataList.get(position - 1);
		Intent intent = new Intent(mContext, Review.class);
		intent.putExtra("topic_id", mInfo.topic_id);
		startActivity(intent);

	}

	private void initData() {
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets both
		// requests run in parallel; on earlier versions execute() already uses a pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AsyLoadData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			new AsyNumData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyLoadData().execute();
			new AsyNumData().execute();
		}
	}

	private void setRefreshListener() {
		pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Shows the current date and time, abbreviated, as the last refresh time.
						String label = DateUtils.formatDateTime(mActivity
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Resetting to 1 makes AsyLoadData replace dataList instead of appending.
						page = 1;
						YokaLog.d("refreshData", "上拉刷新==refreshData");
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						YokaLog.d("refreshData", "下拉刷新==refreshData");
						// The increment is undone in AsyLoadData if this page comes back empty.
						page++;
						initData();
					}

				});
	}

	private void setEmptyView() {
		empty = findViewById(R.id.empty);
		// The list shows this view while the adapter is empty; tapping it reloads through onClick.
		pull_refresh_list.setEmptyView(empty);
		progressbar = empty.findViewById(R.id.progressbar);
		loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
		empty.setOnClickListener(this);
	}

	private void hideEmptyView() {
		progressbar.setVisibility(View.GONE);
		loading_txt.setVisibility(View.GONE);
	}

	private void onRefreshComplete() {
		pull_refresh_list.onRefreshComplete();
	}

	/***
	 * 显示无数据界面状态
	 */
	private void showNodataState(){
		//设置无数据默认图
		setNodataDefaultImg(R.drawable.no_comment, this);
		setNodataDefaultTxt(R.string.my_comment_back);
		//显示无数据状态图
		showNodataDefaultTxt();
	}
	
	private class AsyLoadData extends
			AsyncTask<Void, Void, ArrayList<ReviewInfo>> {

		@Override
		protected ArrayList<ReviewInfo> doInBackground(Void... params) {
			return service.getMyComment("1",
					page);
		}

		@Override
		protected void onPostExecute(ArrayList<ReviewInfo> result) {
			super.onPostExecute(result);

			// Ends the pull animation and hides the spinner before any branch, so both empty and
			// filled results leave the list idle.
			onRefreshComplete();
			hideEmptyView();
			if (result == null || result.size() == 0) {
				// Undo the pull-up increment so the next pull asks for the same page again. E.g.
				// if page 3 comes back empty, page drops to 2 and the next pull-up requests 3
				// again, and the rows shown stay. Only an empty first page shows the no-data state.
				if (page > 1) {
					page--;
				} else {
					//显示无数据状态视图
					showNodataState();
				}
				// Also set after an empty later page, but the empty view is only visible while the
				// list has no rows.
				loading_txt.setText(R.string.load_data_fail_try_again_after);
				loading_txt.setVisibility(View.VISIBLE);
				return;
			}
			if (page == 1) {
				// On page 1 the old rows are dropped and the returned list itself becomes
				// dataList, so later pages are appended into that list.
				dataList.clear();
				dataList = result;
			} else {
				dataList.addAll(result);
			}
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();

		}
	}

	private class AsyNumData extends AsyncTask<Void, Void, JSONArray> {

		@Override
		protected JSONArray doInBackground(Void... params) {
			return orderService.getWaitingCommentOrder();
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			// A null or empty array hides the entry, so a failed request and having no orders look
			// the same.
			if (result == null || result.length() <= 0) {
				commentLayout.setVisibility(View.GONE);
			}else{
				commentLayout.setVisibility(View.VISIBLE);		
			}
		}
	}
}
