/*
 * Lets the user pick one or more consultation projects for an order and passes the picks to the
 * payment screen. onInit reads the order id from the intent, sets up a pull-to-refresh list and
 * loads the projects in AsyLoadData. Tapping a row toggles its select flag. The complete button
 * gathers the selected rows into an id string and a summary, which a dialog confirms before
 * OrderPayActivity starts. The refresh gestures reset or advance page, and that value decides
 * whether arriving results clear the old list.
 */
package com.veldedex.sumei.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.veldedex.sumei.model.ZixunProjectMoreInfo;
import com.veldedex.sumei.net.service.ProjectListService;
import com.veldedex.sumei.ui.adapter.ZixunMoreAdapter;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

public class PaySelectTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View progressbar;
	private TextView loading_txt;
	private View empty;
	ZixunMoreAdapter adapter;
	ProjectListService listService;
	private ListView listview;
	private PullToRefreshListView pull_refresh_list;
	private int page = 1;// 第一次加载
	/**
	 * Holds both title rows (isTitle) and selectable rows; only rows with isTitle false have their
	 * select flag read here.
	 */
	ArrayList<ZixunProjectMoreInfo> dataList = new ArrayList<ZixunProjectMoreInfo>();
	private String order_id;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.zixun_project_more);
		// The order id arrives under the key "doctro_order_id" and is passed on under the same
		// key.
		order_id = getIntent().getExtras().getString("doctro_order_id");
		if (!StringUtil.checkStr(order_id)) {
			finish();
		}
		setCentreTextView("选择付款项目");
		setLeftTextView(R.string.back, this);
		setRightTextView(R.string.complete, this);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		setEmptyView();
		setRefreshListener();
		listview = pull_refresh_list.getRefreshableView();
		adapter = new ZixunMoreAdapter(mContext,mImgLoad);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listService = new ProjectListService(mContext);
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			String id = "";
			String type = "";
			for(int i = 0;i<dataList.size();i++) {
				ZixunProjectMoreInfo info = dataList.get(i);
				// Title rows are skipped. Each selected row adds "part_id:item_id",
				// comma-separated, so picks of part 3 item 7 and part 3 item 9 give "3:7,3:9".
				if(!info.isTitle && info.info.select) {
					if(StringUtil.checkStr(id)) {
						id+=",";
					}
					id+=info.info.part_id+":"+info.info.item_id;
					// An item named "其它" is not distinctive on its own, so its part name and "项目"
					// are added to the summary.
					if(info.info.item_name.equals("其它")) {
						type += info.info.part_name+info.info.item_name+"项目 ";
					} else {
						type += info.info.item_name+" ";
					}
				}
			}
			if(StringUtil.checkStr(id)) {
				sendDialog(type,id);
			} else 
				ToastUtil.showToast(mContext, 0, "至少选择一个项目", true);
			break;
		default:
			break;
		}
	}
	void sendDialog(String message,final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您选择了以下项目：");
		builder.setMessage(message);
		// The negative button carries the confirm label: it starts OrderPayActivity with the order
		// id and the id string, then closes this screen. The positive button only dismisses the
		// dialog.
		builder.setNegativeButton("确认选择", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(PaySelectTypeActivity.this, OrderPayActivity.class);
				intent.putExtra("doctro_order_id", order_id);
				intent.putExtra("zixun_project", id);
				startActivity(intent);
				finish();
			}
		});

		builder.setPositiveButton("返回修改", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}
	private void initData() {
		// From API 11, plain execute runs tasks one after another, so the thread pool executor is
		// chosen to let loads run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 该任务在线程池中并行执行,该方法要求API等级为11或更高
			new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyLoadData().execute();
		}
	}

	private void setRefreshListener() {
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down starts again from the first page, so the next result clears the
				// list.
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
		empty = findViewById(R.id.empty);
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

	/** 执行异步任务 **/
	private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<ZixunProjectMoreInfo>> {

		@Override
		protected ArrayList<ZixunProjectMoreInfo> doInBackground(Void... params) {
			return listService.getProjectListJson();
		}

		@Override
		protected void onPostExecute(ArrayList<ZixunProjectMoreInfo> result) {
			super.onPostExecute(result);
			onRefreshComplete();
			hideEmptyView();
			// On a null result the failure message is shown, and the existing rows stay unless
			// page is 1.
			if (result == null) {
				loading_txt.setText(R.string.load_data_fail_try_again_after);
				loading_txt.setVisibility(View.VISIBLE);
			}
			if (page == 1)
				dataList.clear();
			// A non-null result replaces dataList itself rather than being added to it, and the
			// adapter is then given that list.
			if (result != null)
				dataList = result;
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of dataList indexes, so position 1 maps to index 0.
		ZixunProjectMoreInfo item = dataList.get(position -1);
		boolean select = false;
		for(int i = 0;i<dataList.size();i++) {
			ZixunProjectMoreInfo info = dataList.get(i);
			if(i == position -1) {
				continue;
			}
			if(info.isTitle)
				continue;
			// If another selected row has the same part_id and item_id, the toggle is blocked, so
			// duplicate rows cannot pick the same project twice.
			if(info.info.select && info.info.part_id.equals(item.info.part_id) && info.info.item_id.equals(item.info.item_id)) {
				select = true;
			}
		}
		if(select) {
			ToastUtil.showToast(mContext, 0, "您已选择该项目", true);
		} else {
			item.info.select = !item.info.select;
			adapter.notifyDataSetChanged();
		}
	}

}
