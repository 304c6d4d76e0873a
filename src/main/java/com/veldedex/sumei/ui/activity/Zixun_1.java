/*
 * Lists consultation projects for multiple selection and passes the chosen ones to Zixun_2. onInit
 * adds the activity to StackList.detaillist, sets up the pull-to-refresh list with refresh turned
 * off, an empty view and the adapter, then starts AsyLoadData. Its result becomes dataList, which
 * the adapter shows and which both onItemClick and the complete button read. A tap toggles a row's
 * select flag unless another selected row already has the same part_id and item_id. Complete joins
 * the selected rows and opens Zixun_2, or shows a toast when none is selected.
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
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.model.ZixunProjectMoreInfo;
import com.veldedex.sumei.net.service.ProjectListService;
import com.veldedex.sumei.ui.adapter.ZixunMoreAdapter;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

public class Zixun_1 extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private PullToRefreshListView pull_refresh_list;
	private ListView listview;
	private View progressbar;
	private TextView loading_txt;
	private int page = 1;
	private View empty;
	ZixunMoreAdapter adapter;
	ProjectListService listService;
	ArrayList<ZixunProjectMoreInfo> dataList = new ArrayList<ZixunProjectMoreInfo>();
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.zixun_project_more);
		StackList.detaillist.add(this);
		
		setCentreTextView("选择咨询项目");
		setLeftTextView(R.string.back, this);
		setRightTextView(R.string.complete, this);
		
		pull_refresh_list = ((PullToRefreshListView) findViewById(R.id.pull_refresh_list));
		// With the mode DISABLED the list offers no pull gestures; the listener below still sets
		// page, which onPostExecute checks.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		setEmptyView();
		setRefreshListener();
		listview = pull_refresh_list.getRefreshableView();
		adapter = new ZixunMoreAdapter(mContext, mImgLoad);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		listService = new ProjectListService(mContext);
		initData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			this.finish();
			break;
		case R.id.rightTxt:
			// selected items joined as "part_id:item_id,part_id:item_id"
			String text =  "";
			for(int i = 0;i<dataList.size();i++){
				ZixunProjectMoreInfo info = dataList.get(i);
				if(!info.isTitle && info.info.select){
					if(StringUtil.checkStr(text)){
						text+=",";
					}
					// Title rows are skipped; with (part 3, item 7) and (part 3, item 9) selected,
					// text becomes "3:7,3:9".
					text+=info.info.part_id+":"+info.info.item_id;
				}
			}
			if(StringUtil.checkStr(text)){
				Intent intent = new Intent(this,Zixun_2.class);
				intent.putExtra("zixun_project", text);
				startActivity(intent);
			}else{
				// An empty text means nothing is selected, so the next screen is not opened.
				ToastUtil.showToast(mContext, 0, "至少选择一个项目", true);
			}
			break;
		default:
			break;
		}
	}
	
	private void initData(){
		// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor,
		// so the thread pool lets this load run beside other tasks; older versions use execute().
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){  
			new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			  }  
			  else{  
				  new AsyLoadData().execute();  
			  } 
	}
	
	private void setRefreshListener() {
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// page is not passed to the service; it only decides in onPostExecute whether
				// dataList is cleared first.
				page = 1;
				YokaLog.d("refreshData", "上拉刷新==refreshData");
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				YokaLog.d("refreshData", "下拉刷新==refreshData");
				page++;
				initData();
			}
		});
	}
	
	private void setEmptyView() {
		// The assignment inside the call also stores the view in the empty field that
		// hideEmptyView uses.
		pull_refresh_list.setEmptyView(empty = findViewById(R.id.empty));
		progressbar = empty.findViewById(R.id.progressbar);
		loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
		empty.setOnClickListener(this);
	}
	
	private void hideEmptyView() {
		progressbar.setVisibility(View.GONE);
		loading_txt.setVisibility(View.GONE);
	}
	
	private void onRefreshComplete(){
		pull_refresh_list.onRefreshComplete();
	}
	
	private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<ZixunProjectMoreInfo>>{

		@Override
		protected ArrayList<ZixunProjectMoreInfo> doInBackground(Void... arg0) {
			return listService.getProjectListJson();
		}

		@Override
		protected void onPostExecute(ArrayList<ZixunProjectMoreInfo> result) {
			super.onPostExecute(result);
			// The spinner and loading text are always hidden first; on a null result the text
			// comes back with the failure message.
			onRefreshComplete();
			hideEmptyView();
			if(result == null){
				loading_txt.setText(R.string.load_data_fail_try_again_after);
				loading_txt.setVisibility(View.VISIBLE);
			}
			// A result replaces the list rather than being appended, so a null on page 1 leaves an
			// empty list while a null on a later page keeps the old rows.
			if(page == 1){
				dataList.clear();
			}
			if(result != null){
				dataList = result;
			}
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one for the list header
		ZixunProjectMoreInfo info = dataList.get(position-1);
		// Checks every other selected, non-title row for the same part_id and item_id; tapping a
		// second row for part 3, item 7 while one is selected shows a toast instead of selecting
		// it.
		boolean select = false;
		for(int i = 0;i<dataList.size();i++){
			ZixunProjectMoreInfo info2 = dataList.get(i);
			if(i != position-1){
				if(!info2.isTitle && info2.info.select){
					if(info2.info.part_id.equals(info.info.part_id) && info2.info.item_id.equals(info.info.item_id)){
						select = true;
					}
				}
			}
		}
		if(select){
			ToastUtil.showToast(mContext, 0, "您已选择该项目", true);
		}else{
			// A tapped row with no duplicate flips its flag, so a second tap clears it, and the
			// adapter redraws to show the change.
			info.info.select = !info.info.select;
			adapter.notifyDataSetChanged();
		}
	}
}
