/*
 * A "find" tab that shows a paged list fetched from FindListService in a pull-to-refresh list, and
 * opens a tapped row's url and title in BannerWebviewActivity. Pull-down sets page to 1 and
 * reloads, pull-up advances page, and each load runs as an AsyncTask that reads the shared page
 * field when it runs. A page-1 result replaces the rows and later pages are appended. A "reclick"
 * broadcast with reclick_type 2 shows a progress dialog, scrolls to the top and reloads page 1.
 * The receiver is registered on the activity during view setup and removed in onDestroy.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.veldedex.sumei.model.FindInfo;
import com.veldedex.sumei.net.service.FindListService;
import com.veldedex.sumei.ui.activity.BannerWebviewActivity;
import com.veldedex.sumei.ui.adapter.FindAdapter;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

public class FindFg extends SlidingBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView pull_refresh_list;
	private ListView listview;
	FindAdapter adapter;
	private View empty;
	private View progressbar;
	private TextView loading_txt;
	FindListService service;
	/**
	 * One-based page number shared by the refresh listener, the receiver and each load;
	 * onPostExecute reads it again to decide between replacing and appending.
	 */
	private int page = 1;
	/** Counts list loads; only the latest one's result is shown. */
	int loadCount;
	ProgressDialog pd;
	/**
	 * Rows the adapter shows and onItemClick indexes; a page-1 result becomes this list itself,
	 * and later pages are appended to it.
	 */
	ArrayList<FindInfo> dataList = new ArrayList<FindInfo>();
	private Receiver mReceiver;

	@Override
	protected void initView() {
		initChildView();
	}

	/**
	 * 初始化
	 */
	private void initChildView() {
		// Registered on the hosting activity rather than the fragment, so it lives until
		// unRegisterReceiver in onDestroy.
		registerReceiver();
		hideRightBtn();
		hideRightBtn();
		setCentreTextView(R.string.find);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables the pull-down and pull-up callbacks set in setRefreshListener.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		setEmptyView();
		setRefreshListener();
		listview = pull_refresh_list.getRefreshableView();
		listview.setDividerHeight(DisplayUtil.dipToPixel(10));
		listview.setSelector(R.color.alltransparent);
		adapter = new FindAdapter(mContext, mActivity,mImgLoad);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		service = new FindListService(mContext);
		initData();
	}

	/**
	 * 异步请求数据
	 */
	private void initData() {
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool lets
		// loads overlap; the load number then decides which result is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyLoadData().execute();
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.find_fg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.leftTxt:
			ToastUtil.showToast(mContext, R.string.location_try, true);
			break;

		// Tapping the empty view retries with the current page and shows the loading state again.
		case R.id.empty:

			progressbar.setVisibility(View.VISIBLE);
			loading_txt.setText(R.string.on_updata);
			loading_txt.setVisibility(View.VISIBLE);
			initData();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is one ahead of the data index, so position 1 opens dataList[0].
		FindInfo info = dataList.get(position - 1);
		Intent intent = new Intent(mContext, BannerWebviewActivity.class);
		intent.putExtra("weburl", info.url);
		intent.putExtra("banner_title", info.title);
		
		startActivity(intent);

	}

	/**
	 * 设置刷新监听
	 */
	private void setRefreshListener() {
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				String label = DateUtils.formatDateTime(mActivity
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// With page reset to 1, onPostExecute replaces the rows instead of appending.
				page = 1;
				YokaLog.d("refreshData", "上拉刷新==refreshData");
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				YokaLog.d("refreshData", "下拉刷新==refreshData");
				// page moves forward before the request; a page that returns no data is asked for
				// again on the next pull-up.
				page = page + 1;
				initData();
			}
		});
	}

	/**
	 * 设置空View
	 */
	private void setEmptyView() {
		empty = findViewById(R.id.empty);
		pull_refresh_list.setEmptyView(empty);
		progressbar = empty.findViewById(R.id.progressbar);
		loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
		loading_txt.setText(R.string.on_updata);
		empty.setOnClickListener(this);

	}

	/**
	 * 隐藏空View
	 */
	private void hideEmptyView() {
		progressbar.setVisibility(View.GONE);
		loading_txt.setVisibility(View.GONE);
	}

	/**
	 * 完成刷新
	 */
	private void onRefreshComplete() {

		pull_refresh_list.onRefreshComplete();
	}


	private class AsyLoadData extends
			AsyncTask<Void, Void, ArrayList<FindInfo>> {
		/**
		 * Taken when the task is constructed on the UI thread in initData, so the most recently
		 * started load holds the highest number.
		 */
		private final int load = ++loadCount;

		@Override
		protected ArrayList<FindInfo> doInBackground(Void... params) {
			// Runs off the UI thread and reads page at that moment, not when the task was created.
			return service.getFindList(page);

		}

		@Override
		protected void onPostExecute(ArrayList<FindInfo> result) {
			super.onPostExecute(result);
			// A load started later (e.g. the tab tapped again while the next page was loading)
			// supersedes this one; its result alone is shown.
			if (load != loadCount)
				return;
			onRefreshComplete();
			hideEmptyView();
			// pd is only created by the receiver; a superseded load returns before this, leaving
			// the dialog for the current load to dismiss.
			if (pd!=null)
				pd.dismiss();
			if (result != null && result.size() > 0) {
				// Page 1 drops every earlier row and keeps the result list as the data.
				if (page == 1){
					dataList.clear();
					dataList = result;

				}
				else
				{
					// Example: 10 rows shown and page 2 returns 10 gives 20 rows.
					dataList.addAll(result);
				}
				adapter.setData(dataList);
				adapter.notifyDataSetChanged();
			} else {
				// A null or empty result keeps the current rows and shows the retry text in the
				// empty view; the page goes back so the next pull-up asks for it again.
				loading_txt.setText(R.string.load_data_fail_try_again_after);
				loading_txt.setVisibility(View.VISIBLE);
				if (page > 1)
					page--;
			}
		}

	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			YokaLog.d("FindFg", "GoodsDetail==onReceive() is "
					+ intent.getAction());

			// Only the "reclick" action with reclick_type 2 triggers a reload; other values are
			// ignored.
			if ("reclick".equals(intent.getAction())
					&& intent.getExtras().getInt("reclick_type") == 2) {
				pd = new ProgressDialog(mActivity);
				pd.setMessage(getResources().getString(R.string.on_updata));
				pd.show();
				listview.setSelection(0);
				page = 1;
				initData();
			}
		}
	}

	private void registerReceiver() {
		mReceiver = new Receiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("reclick");
		mActivity.registerReceiver(mReceiver, mIntentFilter);
	}

	private void unRegisterReceiver() {
		// The null check and reset make a second call do nothing.
		if (mReceiver != null) {
			mActivity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		unRegisterReceiver();
		super.onDestroy();
	}
}
