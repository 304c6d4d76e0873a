/*
 * Shows a forum topic as a pull-to-refresh list of floors loaded page by page, with a like button
 * for the first entry, a reply button and popup menus for comment, report and more options.
 * Loading runs in AsyLoadData against TopicInfoService using the shared id, looklandloar and page
 * fields; page 1 replaces dataList and later pages append to it. The like toggle and replies
 * change dataList in place and rebind it to the adapter. Replies come back either through HuiBack
 * from a popup or through onActivityResult from the reply screen.
 */
package com.veldedex.sumei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.Interface.HuiReturn;
import com.veldedex.sumei.Interface.ReviewFloorClick;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ReviewFloorInfo;
import com.veldedex.sumei.net.service.HuifuService;
import com.veldedex.sumei.net.service.TopicInfoService;
import com.veldedex.sumei.ui.adapter.ReviewFloorAdapter;
import com.veldedex.sumei.utils.ReviewJubaoUtil;
import com.veldedex.sumei.utils.ReviewMoreUtil;
import com.veldedex.sumei.utils.ReviewPinglunUtil;
import com.veldedex.sumei.utils.UserLogin;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Review extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,ReviewFloorClick,HuiReturn
{
	private String id;
	/**
	 * Sent with every page request; only LookLandloar changes it, and that also restarts from page
	 * 1.
	 */
	private boolean looklandloar;// 是否只看楼主
	private TextView loading_txt;
	private View progressbar;
	private View empty;
	private View rootView;
	private PullToRefreshListView pull_refresh_list;
	private ListView listview;
	/**
	 * 1-based page of the latest request: pull-down resets it to 1, pull-up increments it before
	 * loading, and a failed later page steps it back.
	 */
	private int page = 1;
	ReviewFloorAdapter adapter;
	LinearLayout saveLayout,huifuLayout;
	ImageView saveImageView;
	TextView saveTextView;
	TopicInfoService infoService;
	/**
	 * After a page-1 load this holds the very list object returned by the service.
	 */
	ArrayList<ReviewFloorInfo> dataList=new ArrayList<ReviewFloorInfo>();



	@Override
	protected void onInit(Bundle savedInstanceState)
	{
		super.onInit(savedInstanceState);
		setContentView(R.layout.review);
		setCentreTextView("帖子详情");
		setLeftTextView(R.string.back, this);
		setRightTextView("●●●", this);

		saveImageView=(ImageView) findViewById(R.id.save_imageView);
		saveTextView=(TextView) findViewById(R.id.save_textView);
		
		saveLayout=(LinearLayout) findViewById(R.id.review_save_linearlayout);
		huifuLayout=(LinearLayout) findViewById(R.id.review_huifu_linearlayout);
		
		saveLayout.setOnClickListener(this);
		huifuLayout.setOnClickListener(this);
		
		rootView = findViewById(R.id.review_root_layout);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		setEmptyView();
		setRefreshListener();
		listview = pull_refresh_list.getRefreshableView();
		adapter = new ReviewFloorAdapter(mActivity, mContext, mImgLoad, this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setSelector(R.color.alltransparent);
		// Requires a topic_id extra; it must be set before initData, because the background load
		// reads id.
		id = getIntent().getExtras().getString("topic_id");
		infoService = new TopicInfoService(this);
		
		initData();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			ReviewMoreUtil.showPopupWindow(mActivity, rootView, id,Review.this,looklandloar);
			break;
		case R.id.empty:
			progressbar.setVisibility(View.VISIBLE);
			loading_txt.setText(R.string.on_load);
			loading_txt.setVisibility(View.VISIBLE);
			// Retries with the current page unchanged after showing the loading indicator again.
			initData();
			break;
		case R.id.review_save_linearlayout:// 赞
			
			if(new UserLogin(mActivity).getUserType())
			{
				if(dataList!=null&&dataList.size()!=0)
				{
					// The like state lives in the first entry's landLoarInfo JSON, so the button
					// does nothing until a page has loaded.
					ReviewFloorInfo review = dataList.get(0);
					String topic_id=review.landLoarInfo.object.optString("topic_id");//topic_id
					
					boolean is_liked=review.landLoarInfo.object.optBoolean("is_liked");//当前状态
					// send is the new state to request: the opposite of is_liked.
					boolean send=true;
					if(is_liked)
					{
						send=false;
					}
					else
					{
						send=true;
					}
					int like_num=review.landLoarInfo.object.optInt("likes");//点赞个数
					
					// The request is fired before the local change and its reply is only logged,
					// so the screen updates at once from the local toggle; for example, likes 5
					// and not liked becomes liked with 6.
					new AsySend(topic_id, "", send).execute();
					
					
					if(send)
						like_num++;
					else
					{
						like_num--;
						if(like_num==0)
						{
							like_num=0;
						}
					}
					// Writing back into the JSON lets showSave and the next tap see the new state.
					try {
						review.landLoarInfo.object.put("is_liked", send);
						review.landLoarInfo.object.put("likes", like_num);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showSave();
				}
			}
			break;
		case R.id.review_huifu_linearlayout:
			
			if(new UserLogin(mActivity).getUserType())
			{
				Intent intent=new Intent(Review.this, huifu_landloar.class);
				intent.putExtra("review_c_id", id);
				// Request code 0; onActivityResult reacts to result code 20 regardless of the
				// request code.
				startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}
	


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
	{
		
		
	}
	
	@SuppressLint("NewApi")
	private void initData()
	{
		// From Honeycomb on, the thread-pool executor lets loads run in parallel instead of
		// queueing behind other AsyncTasks such as AsySend.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyLoadData().execute();
	}

	private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<ReviewFloorInfo> >
	{

		@Override
		protected ArrayList<ReviewFloorInfo> doInBackground(Void... params)
		{
			return infoService.getTopicListJson(id, looklandloar, page);
		}

		@Override
		protected void onPostExecute(ArrayList<ReviewFloorInfo> result)
		{
			super.onPostExecute(result);
			onRefreshComplete();
			hideEmptyView();
			// && binds tighter, so this fails on a null result on any page or an empty result past
			// page 1; an empty page 1 goes to the else branch and shows an empty list.
			if (result == null || page > 1 && result.isEmpty())
			{
				// Stepping page back lets the next pull-up retry the page that failed or was
				// empty. Page 1 never drops below 1.
				if (page > 1){
					--page;
				}
				loading_txt.setText(R.string.load_data_fail_try_again_after);
				loading_txt.setVisibility(View.VISIBLE);
			} else
			{
				// Page 1 swaps in the new list, while later pages append; for example, 20 floors
				// plus a 20-floor page 2 gives 40.
				if(page==1)
				{
					dataList.clear();
					dataList=result;
				}
				else
				{
					dataList.addAll(result);
				}
				// Runs before rebinding so the like button reflects the first entry of the new
				// data.
				showSave();
				adapter.setData(dataList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void setRefreshListener()
	{
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting page makes the load replace dataList instead of appending to it.
				page = 1;
				YokaLog.d("refreshData", "上拉刷新==refreshData");
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				YokaLog.d("refreshData", "下拉刷新==refreshData");
				++page;
				initData();
			}
		});
	}

	private void setEmptyView()
	{
		// The assignment inside the argument keeps empty for the retry click and for
		// hideEmptyView.
		pull_refresh_list.setEmptyView(empty = findViewById(R.id.empty));
		progressbar = empty.findViewById(R.id.progressbar);
		loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
		empty.setOnClickListener(this);
	}

	private void hideEmptyView()
	{
		progressbar.setVisibility(View.GONE);
		loading_txt.setVisibility(View.GONE);
	}

	private void onRefreshComplete()
	{
		pull_refresh_list.onRefreshComplete();
	};

	@Override
	public void pinglun(int pos,String topic_id,String c_id) {
		// The list position used is one ahead of the adapter position pos.
		listview.setSelection(pos + 1);
		ReviewPinglunUtil.showPopupWindow(mActivity,rootView, topic_id,c_id,Review.this,pos);
	}

	@Override
	public void jubao(String topic_id, String c_id) {
		ReviewJubaoUtil.showPopupWindow(mActivity,rootView, topic_id,c_id);
	}

	@Override
	public void love(String id, boolean love) {
	}
	class AsySend extends AsyncTask<Object, Object, String>
	{

		private String topic_id;
		private boolean love;
		private String c_id;
		public AsySend(String topic_id,String c_id, boolean love) {
			this.topic_id=topic_id;
			this.c_id=c_id;
			this.love=love;
		}

		/**
		 * Each AsySend builds its own service from mContext.
		 */
		private HuifuService service = new HuifuService(mContext);

		@Override
		protected String doInBackground(Object... params) {
			service.setNeedCach(false);
			return service.love(topic_id,c_id, love);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			YokaLog.e("喜欢", result+"");
		}
	}

	@Override
	public void HuiBack(int pos,String huifu) {
		JSONObject jsonObject;
		try
		{
			jsonObject=new JSONObject(huifu);
			// pos must index dataList; bad JSON or an out-of-range pos is caught and printed, and
			// the list and adapter are left untouched. Only type 1 floors get the reply appended
			// to their huifuArray.
			ReviewFloorInfo info=dataList.get(pos);
			if(info.type==1)
			{
				info.floorInfo.huifuArray.put(jsonObject);
			}
			
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		
	}

	@Override
	public void LandLoarBack(int pos,String hui) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(20==resultCode)
		{
			// data must carry extras holding the reply as JSON text under huifu_landloar.
			String huifu_back=data.getExtras().getString("huifu_landloar");
			
			// The reply is added to the end of the list only while page 1 is the latest page
			// loaded; otherwise it is not added locally.
			if(page==1)
			{
				ReviewFloorInfo floorInfo=new ReviewFloorInfo();
				floorInfo.type=1;
				try {
					floorInfo.floorInfo.object=new JSONObject(huifu_back);
					dataList.add(floorInfo);
					
					adapter.setData(dataList);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void LookLandloar(boolean look) {
		// Switching the filter restarts at page 1, so the result replaces the current list.
		page=1;
		looklandloar=look;
		initData();
		
	}
	void showSave()
	{
		if(dataList!=null&&dataList.size()!=0)
		{
			ReviewFloorInfo review = dataList.get(0);
			
			boolean is_liked=review.landLoarInfo.object.optBoolean("is_liked");//当前状态
			
			
			int like_num=review.landLoarInfo.object.optInt("likes");//点赞个数
			
			if(is_liked)
			{
				saveImageView.setImageResource(R.drawable.shoucang_red);
				saveTextView.setTextColor(getResources().getColor(R.color.price_txt_color));
			}
			else
			{
				saveImageView.setImageResource(R.drawable.shoucang);
				saveTextView.setTextColor(getResources().getColor(R.color.detail_desc_color));
			}
			
			// A count of 0 shows the fixed label instead of the number.
			if(like_num==0)
			{
				saveTextView.setText("赞");
			}
			else
			{
				saveTextView.setText(like_num+"");
			}
		}
	}
}
