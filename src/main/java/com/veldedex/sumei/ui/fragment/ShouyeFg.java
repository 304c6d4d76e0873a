/*
 * Shows the community feed: a pull-to-refresh list of review topics under a header that holds a
 * rotating banner with page dots and a category grid. initChildView builds the views and starts
 * three background loads (categories, banner items, first page of topics), and each onPostExecute
 * fills its adapter on the UI thread when it gets data. The fields page, extra and dataList are
 * shared by all list loads: pull-down, pull-up, retry, a category tap and the "reclick" broadcast
 * each set them and start AsyLoadData, which pages by the last topic's id and shows only the
 * newest load's result. A CountDownTimer advances the banner every three seconds until onDestroy
 * cancels it and unregisters the broadcast receiver.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.FindInfo;
import com.veldedex.sumei.model.ReviewInfo;
import com.veldedex.sumei.model.ShouyeTypeInfo;
import com.veldedex.sumei.net.service.ShouyeListService;
import com.veldedex.sumei.ui.activity.Review;
import com.veldedex.sumei.ui.activity.Zixun_1;
import com.veldedex.sumei.ui.adapter.ReviewAdapter;
import com.veldedex.sumei.ui.adapter.ShouyeImgAdapter;
import com.veldedex.sumei.ui.adapter.ShouyeTypeAdapter;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.ui.view.MyGridView;
import com.veldedex.sumei.ui.view.MyViewPager;
import com.veldedex.sumei.utils.DisplayUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.ScreenUtil;
import com.veldedex.sumei.utils.UserLogin;
import com.veldedex.sumei.utils.ViewYuanjiaoBg;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

public class ShouyeFg extends SlidingBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {

	private View empty;
	/**
	 * Dialog shown by the reclick broadcast; the next list load to finish dismisses it.
	 */
	ProgressDialog pd;
	private View progressbar;
	private TextView loading_txt;
	private PullToRefreshListView pull_refresh_list;
	private ListView listview;
	/**
	 * Page counter: 1 means the result replaces the list and above 1 means it is appended. The
	 * number itself is not sent; AsyLoadData only uses it to choose the cursor.
	 */
	private int page = 1;
	/**
	 * Category filter passed to every list load; it is null until a grid item is tapped, then
	 * holds that item's "extra" value.
	 */
	String extra;
	/**
	 * Topics shown by adapter; replaced by the result on page 1 and appended to on later pages.
	 */
	ArrayList<ReviewInfo> dataList = new ArrayList<ReviewInfo>();
	ArrayList<ShouyeTypeInfo> typeList = new ArrayList<ShouyeTypeInfo>();
	View headView;
	ReviewAdapter adapter;
	MyGridView headGirdView;
	ShouyeTypeAdapter typeAdapter;
	ShouyeListService shouyeService;
	MyViewPager viewPager;
	private Receiver mReceiver;
	ShouyeImgAdapter imgAdapter;
	ArrayList<FindInfo> focusList = new ArrayList<FindInfo>();
	LinearLayout pointLayout;
	ImageView[] pointImageView;
	/**
	 * Index of the dot currently drawn white. It starts at 1 to match the dot AsyFocusData paints
	 * white first (0 when there is a single banner).
	 */
	int headPoint = 1;
	/** Advances the banner; cancelled in onDestroy. */
	MyCount mc;
	/** Counts list loads; only the latest one's result is shown. */
	int loadCount;
	TextView rightTextView;
	View root;

	public ShouyeFg() {
	}

	@Override
	protected void initView() {
		initChildView();
	}

	private void initChildView() {
		registerReceiver();
		setCentreTextView("社区");
		hideLeftBtn();
		rightTextView = (TextView) findViewById(R.id.rightTxt);
		rightTextView.setText(R.string.zixun);
		rightTextView.setOnClickListener(this);

		root = findViewById(R.id.root);

		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		setEmptyView();
		setRefreshListener();
		listview = pull_refresh_list.getRefreshableView();
		headView = mInflater.inflate(R.layout.shouye_head, null);
		viewPager = (MyViewPager) headView.findViewById(R.id.shouye_head_viewPager);

		RelativeLayout.LayoutParams reparams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// Keeps the banner at a 640:220 width-to-height ratio; a 1080-pixel-wide screen gives 1080
		// / 640.0 * 220 = 371.25, truncated to 371.
		reparams.height = (int) (ScreenUtil.getWidth(mActivity) / 640.0 * 220);
		pointLayout = (LinearLayout) headView.findViewById(R.id.shouye_head_point_linearlayout);
		viewPager.setOnPageChangeListener(this);
		headGirdView = (MyGridView) headView.findViewById(R.id.shouye_head_gridView);

		typeAdapter = new ShouyeTypeAdapter(mContext, mImgLoad);
		headGirdView.setAdapter(typeAdapter);
		headGirdView.setSelector(R.color.alltransparent);
		headGirdView.setOnItemClickListener(this);

		// The header is added before setAdapter, which older ListView versions require.
		listview.addHeaderView(headView);
		adapter = new ReviewAdapter(mActivity, mContext, mImgLoad);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		shouyeService = new ShouyeListService(mContext);

		// On Honeycomb and later, execute() queues tasks on one serial thread, so the thread pool
		// lets the three loads run at the same time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new AsyTypeData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyTypeData().execute();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new AsyFocusData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyFocusData().execute();

		initData();
	}

	private void initData() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyLoadData().execute();
	}

	/**
	 * Reloads with the current page and extra; page is not reset.
	 */
	public void updata() {
		initData();
	}

	@Override
	protected int setContentView() {
		return R.layout.shouye_fg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightTxt:
			// Opens Zixun_1 only when getUserType returns true; otherwise the tap does nothing.
			if (new UserLogin(mActivity).getUserType())
				IntentUtil.activityForward(mActivity, Zixun_1.class, null, false);
			break;

		// Tapping the empty view shows the spinner again and retries with the current page and
		// category.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == listview.getId()) {
			// List positions run two ahead of dataList indexes, so position 2 opens dataList[0].
			ReviewInfo info = dataList.get(position - 2);
			Intent intent = new Intent(mContext, Review.class);
			intent.putExtra("topic_id", info.topic_id);
			startActivity(intent);
		} else if (parent.getId() == headGirdView.getId()) {
			// Marks the tapped category selected and clears any other selected one, redrawing only
			// those cells; tapping the selected category again reloads it.
			for (int i = 0; i < typeList.size(); i++) {
				ShouyeTypeInfo info = typeList.get(i);
				if (i == position) {
					info.select = true;
					updateView(i);
					try {
						// A category change restarts from page 1 so the result replaces the list
						// instead of being appended.
						page = 1;
						extra = info.object.optString("extra");
						new AsyLoadData().execute();
					} catch (Exception e) {
					}
				} else if (info.select) {
					info.select = false;
					updateView(i);
				}
			}
		}
	}

	private void updateView(int itemIndex) {
		// 只用更改GridView的某个View
		try {
			int visiblePosition = headGirdView.getFirstVisiblePosition();
			// getChildAt takes an index among the visible children, so the adapter position is
			// shifted by the first visible one: item 5 with first visible 3 is child 2. An item
			// off screen gives null and is left alone.
			View view = headGirdView.getChildAt(itemIndex - visiblePosition);
			ShouyeTypeInfo info = typeList.get(itemIndex);
			if (view != null) {
				CircleImageView imageView = (CircleImageView) view.findViewById(R.id.shouye_gridview_item_imageView);
				if (info.select) {
					mImgLoad.loadImg(imageView, info.object.optString("image_url_on"), R.drawable.default_grid);
				} else {
					mImgLoad.loadImg(imageView, info.object.optString("image_url"), R.drawable.default_grid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setRefreshListener() {
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(mActivity.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down starts over from page 1; pull-up below moves to the next page and
				// appends.
				page = 1;
				YokaLog.d("refreshData", "上拉刷新" + "==" + "refreshData");
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				YokaLog.d("refreshData", "下拉刷新" + "==" + "refreshData");
				page++;
				initData();
			}
		});
	}

	private void setEmptyView() {
		empty = findViewById(R.id.empty);
		// The empty view shows while the adapter has no rows; its progress bar and text serve as
		// both the loading and the failure indicator.
		pull_refresh_list.setEmptyView(empty);
		progressbar = empty.findViewById(R.id.progressbar);
		loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
		loading_txt.setText(R.string.on_updata);
		empty.setOnClickListener(this);
	}

	private void hideEmptyView() {
		progressbar.setVisibility(View.GONE);
		loading_txt.setVisibility(View.GONE);
	}

	private void onRefreshComplete() {
		pull_refresh_list.onRefreshComplete();
	}

	private void registerReceiver() {
		mReceiver = new Receiver();
		IntentFilter s_intentFilter = new IntentFilter();
		s_intentFilter.addAction("reclick");
		// Registered on the activity, not the fragment, so onDestroy must unregister it; initView
		// runs once per instance, so registration happens once.
		mActivity.registerReceiver(mReceiver, s_intentFilter);
	}

	private void unRegisterReceiver() {
		// The null check and reset keep a second call from unregistering twice, which would throw
		// IllegalArgumentException.
		if (mReceiver != null) {
			mActivity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		unRegisterReceiver();
		// mc is null when no banner loaded; cancelling stops the ticks that would keep calling
		// viewPager after destruction.
		if (mc != null)
			mc.cancel();
		super.onDestroy();
	}

	/**
	 * Used as a repeating timer: started with Long.MAX_VALUE it does not finish in practice, so
	 * onTick fires every interval and onFinish stays empty.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Moves one page forward per tick; onPageScrolled then picks the matching dot by
			// modulo.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}

	}

	private class AsyFocusData extends AsyncTask<Void, Void, ArrayList<FindInfo>> {

		@Override
		protected ArrayList<FindInfo> doInBackground(Void... params) {
			return shouyeService.getFocus();
		}

		@Override
		protected void onPostExecute(ArrayList<FindInfo> result) {
			super.onPostExecute(result);
			// With no banner items nothing is built, so no adapter, dots or timer exist.
			if (result == null || result.size() == 0)
				return;
			focusList = result;
			imgAdapter = new ShouyeImgAdapter(mActivity, mContext, mImgLoad);
			imgAdapter.setData(focusList);
			viewPager.setAdapter(imgAdapter);
			imgAdapter.notifyDataSetChanged();
			// Builds one dot per focus item. Index 1 (0 with a single item) starts white, which
			// matches headPoint.
			headPoint = Math.min(1, focusList.size() - 1);
			pointImageView = new ImageView[focusList.size()];
			for (int i = 0; i < focusList.size(); i++) {
				pointImageView[i] = new ImageView(mContext);
				if (i == headPoint) {
					new ViewYuanjiaoBg().setBg(mContext, pointImageView[i], R.color.white, 200);
				} else {
					new ViewYuanjiaoBg().setBg(mContext, pointImageView[i], R.color.price_txt_color, 200);
				}
				pointLayout.addView(pointImageView[i]);

				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) pointImageView[i]
						.getLayoutParams();
				// Each dot is 5dp square with an 8dp gap on its left; the params object returned
				// after addView is edited in place.
				params.width = DisplayUtil.dipToPixel(5);
				params.height = DisplayUtil.dipToPixel(5);
				params.leftMargin = DisplayUtil.dipToPixel(8);
			}
			// Ticks every 3000 ms, so the banner advances every three seconds.
			mc = new MyCount(Long.MAX_VALUE, 3000);
			mc.start();
		}
	}

	private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<ReviewInfo>> {
		/**
		 * Taken when the task is constructed, on the UI thread, so a task created later gets a
		 * larger number.
		 */
		private final int load = ++loadCount;

		@Override
		protected ArrayList<ReviewInfo> doInBackground(Void... params) {
			// Page 1, or an empty list, sends "0"; later pages send the last shown topic's id,
			// e.g. a list ending with topic_id 57 sends 57 as mark_id.
			String mark_id = "0";
			if (page > 1 && dataList.size() != 0) {
				ReviewInfo info = dataList.get(dataList.size() - 1);
				mark_id = info.topic_id;
			}
			return shouyeService.getShouyeListJson(mark_id, extra);
		}

		@Override
		protected void onPostExecute(ArrayList<ReviewInfo> result) {
			super.onPostExecute(result);
			// A load started later (e.g. a category tapped while the next page was loading)
			// supersedes this one; its result alone is shown.
			if (load != loadCount)
				return;
			// The refresh animation and loading indicator stop on success and failure alike.
			onRefreshComplete();
			hideEmptyView();
			if (pd != null)
				pd.dismiss();
			// On failure or no rows the shown list is kept and the empty view text becomes the
			// failure message; page is not rolled back.
			if (result == null || result.size() == 0) {
				loading_txt.setText(R.string.load_data_fail_try_again_after);
				loading_txt.setVisibility(View.VISIBLE);
				return;
			}
			if (page == 1) {
				dataList.clear();
				// dataList now refers to result; the adapter is handed the new list below.
				dataList = result;
			} else {
				dataList.addAll(result);
			}
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	private class AsyTypeData extends AsyncTask<Void, Void, ArrayList<ShouyeTypeInfo>> {

		@Override
		protected ArrayList<ShouyeTypeInfo> doInBackground(Void... params) {
			return shouyeService.getType();
		}

		@Override
		protected void onPostExecute(ArrayList<ShouyeTypeInfo> result) {
			super.onPostExecute(result);
			if (result == null || result.size() == 0)
				return;
			// Category taps index into typeList, so it is replaced only with a non-empty result.
			typeList = result;
			typeAdapter.setData(typeList);
			typeAdapter.notifyDataSetChanged();
		}
	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			YokaLog.d("ShouyeFg", "GoodsDetail==onReceive() is " + intent.getAction());
			if ("reclick".equals(intent.getAction())) {
				// Only reclick_type 0 acts: it scrolls to the top and reloads page 1 behind a
				// progress dialog, keeping the current category in extra.
				final int type = intent.getExtras().getInt("reclick_type");
				if (type == 0) {
					pd = new ProgressDialog(mActivity);
					pd.setMessage(getResources().getString(R.string.on_updata));
					pd.show();
					listview.setSelection(0);
					page = 1;
					initData();
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Maps the pager's current item to a dot by modulo, e.g. item 7 with 5 banners lights dot
		// 2; the colours are swapped only when the dot changes, so repeated scroll callbacks
		// redraw nothing.
		int i = viewPager.getCurrentItem() % (focusList.size());
		YokaLog.e("", "i= " + i + " " + viewPager.getCurrentItem() + " " + focusList.size());
		if (headPoint != i) {
			new ViewYuanjiaoBg().setBg(mContext, pointImageView[headPoint], R.color.price_txt_color, 200);
			new ViewYuanjiaoBg().setBg(mContext, pointImageView[i], R.color.white, 200);
			headPoint = i;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

}
