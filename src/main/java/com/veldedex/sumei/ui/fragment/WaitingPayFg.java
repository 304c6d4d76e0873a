/*
 * Shows unpaid orders in a pull-to-refresh list, loading them page by page from the order service
 * on a background task. onResume, a pull-down or a tap on the empty view resets page to 1 and
 * reloads, while a pull-up asks for the next page. refreshData starts at most one AsyLoadData at a
 * time through asyLoadInDo. The task's result either replaces list or is appended to it before the
 * adapter is refreshed, and page and hasNext carry the paging state from one load to the next.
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

public class WaitingPayFg extends MyorderBaseFg implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	
	private static final String TAG = WaitingPayFg.class.getSimpleName();
	
	private MyOrderJsonService myOrderService;
	
	private AllOrderAdapter mAdapter;
	
	private PullToRefreshListView myorder_pull_list;
	/**
	 * Guards against starting a second load. It is set when a load starts and is cleared in
	 * onPostExecute once a result is handled.
	 */
	boolean asyLoadInDo = false;
	/**
	 * Set from the last page's next flag; when it is false and page is above 1, the task skips the
	 * request and reports no more data.
	 */
	private boolean hasNext=false;
	private View progressbar;
	private TextView loadingtxt;
	private View mEmptyView;
	/**
	 * Next page to request; rises by one after each non-empty result.
	 */
	private int page = 1;
	
	
	/**
	 * Orders currently shown, kept so onItemClick can map a row to its order_id.
	 */
	private ArrayList<WaitingPayItem> list= new ArrayList<WaitingPayItem>();
	
	
	@Override
	protected void initView() {
		myOrderService = new MyOrderJsonService(mActivity);
		  
		 myorder_pull_list = (PullToRefreshListView) findViewById(R.id.myorder_pull_list);
	        
		 mAdapter = new AllOrderAdapter(mActivity,mImgLoad);

    	 myorder_pull_list.setAdapter(mAdapter);
    	 myorder_pull_list.setOnItemClickListener(this);
	      //设置菊花与刷新内容
         setViewMode();
         
         //刷新列表监听
         setRefreshListener();	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		refreshData(false);
	}
	
	/**
	 * 设置菊花与刷新内容
	 */
	private void setViewMode(){

	    myorder_pull_list.setMode(PullToRefreshBase.Mode.BOTH);
	    mEmptyView =findViewById(R.id.empty);
	    myorder_pull_list.setEmptyView(mEmptyView);
	    loadingtxt = (TextView) mEmptyView.findViewById(R.id.loading_txt);
	    progressbar = mEmptyView.findViewById(R.id.progressbar);
	    mEmptyView.setOnClickListener(this);
	}

	/**
	 * 刷新列表监听
	 */
	private void setRefreshListener(){
		myorder_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System
								.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						//设置头部更新标签为最新
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						page=1;
						refreshData(false);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						refreshData(true);
					}
				});
	}

	@Override
	protected int setContentView() {
		return R.layout.waiting_pay_fg;
	}
	
	/**
	 * 异步加载数据
	 */
	private void refreshData(boolean isFenye){
		// Calls made while a load is running are dropped, not queued.
		if(!asyLoadInDo){
			asyLoadInDo = true;
			// From Honeycomb on, execute() runs tasks one by one on a shared serial executor, so
			// the thread pool avoids waiting behind other tasks.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new AsyLoadData(isFenye).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				new AsyLoadData(isFenye).execute();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtil.isConnected(mActivity)) {
			ToastUtil.showToast(mActivity, R.string.network_exception,true);
			return;
		}
		
		if(list!=null&&list.size()>0){
			Bundle bundle=new Bundle();
			// Row positions are offset by one here, so position 1 maps to list index 0.
			bundle.putString("order_id", list.get(position-1).order_id);
			IntentUtil.activityForward(mActivity, WaitingPayOrderActivity.class, bundle, false);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty:
		case R.id.nodata_default_img:
			page = 1;
			hiddenNodataDefaultTxt();
			refreshData(false);
			break;

		default:
			break;
		}
	}
	

	
	
	private class AsyLoadData extends AsyncTask<String, Void, WaitingPay>{

		boolean isFenye;
		AsyLoadData(boolean isFenye){
			this.isFenye = isFenye;
			// Runs on the calling thread before the task starts, hiding the no-data message and
			// showing the spinner in the empty view.
			hiddenNodataDefaultTxt();
			loadingtxt.setText("");
			progressbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected WaitingPay doInBackground(String... params) {
			WaitingPay waitpay_result=null;
			// Only the first page is fetched unconditionally; later pages need hasNext from the
			// previous result, otherwise null is returned and handled as an empty result.
			if(hasNext||page<=1){
				YokaLog.e("", " page"+page+"  .............");
				asyLoadInDo = true;
				waitpay_result = myOrderService.getWaitingPayList("unpay",page);
			}
			return waitpay_result;
		}

		@Override
		protected void onPostExecute(WaitingPay result) {
			super.onPostExecute(result);
			progressbar.setVisibility(View.GONE);
			loadingtxt.setText("您还没有相关的订单...");
	        myorder_pull_list.onRefreshComplete();
			// An empty or missing result ends paging; the no-data image appears only for a
			// first-page refresh, and a pull-up shows a toast instead.
			if(result==null || result.list.size()<1){
				if(!isFenye && page==1){
					YokaLog.e("", "isFenye "+isFenye+" page"+page);
					showNodataState();
				}
				hasNext = false;
				asyLoadInDo = false;
				if(isFenye)
					ToastUtil.showToast(mActivity, R.string.have_not_more_data,true);
			}else if(result.list!=null ){
					hiddenNodataDefaultTxt();
					hasNext = result.next;
					// Example: page 1 loads and page becomes 2, so the next pull-up requests page
					// 2 if hasNext was set.
					page++;
					loadingtxt.setVisibility(View.GONE);
					if(isFenye){
						list.addAll(result.list);
					}else{
						// A refresh takes over the result's list object, so later pull-ups append
						// to that same object.
						list = result.list;
					}
					mAdapter.setData(list);
					mAdapter.notifyDataSetChanged();
					asyLoadInDo = false;
			}
			
		}
	}
	
	/**
	 * Fills and shows the base class's no-data placeholder, whose image reloads through onClick
	 * when tapped.
	 */
	private void showNodataState() {
        setNodataDefaultImg(R.drawable.noorderback, this);
        setNodataDefaultTxt(R.string.my_order_back);
        showNodataDefaultTxt();
    }

}
