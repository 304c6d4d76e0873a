/*
 * Shows one doctor's profile, chosen by the doctor_id extra, and lets the user book that doctor on
 * a calendar date at one of the doctor's clinics. onInit hides the page and starts two background
 * loads side by side. AsyLoadData fetches the details into mDetailsInfo and then builds every
 * section from them, while AsyReviewData fetches the reviews and builds the review list on its
 * own. Booking runs from the send button through a confirmation dialog to AsySubmit, which reads
 * the date selected in the calendar adapter and the clinic selected in the address adapter, posts
 * them and opens the success screen with the returned order id.
 */
package com.veldedex.sumei.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.model.DoctorDetailsInfo;
import com.veldedex.sumei.model.ReviewInfo;
import com.veldedex.sumei.net.service.DoctorDetailsService;
import com.veldedex.sumei.net.service.ShouyeListService;
import com.veldedex.sumei.ui.adapter.DoctorAboutAdapter;
import com.veldedex.sumei.ui.adapter.DoctorAddressAdapter;
import com.veldedex.sumei.ui.adapter.DoctorGridAdapter;
import com.veldedex.sumei.ui.adapter.DoctorPriceAdapter;
import com.veldedex.sumei.ui.adapter.DoctorWeiGridAdapter;
import com.veldedex.sumei.ui.adapter.ReviewAdapter;
import com.veldedex.sumei.ui.calendar.CalendarGridView;
import com.veldedex.sumei.ui.calendar.CalendarGridViewAdapter;
import com.veldedex.sumei.ui.calendar.CalendarTool;
import com.veldedex.sumei.ui.calendar.DateEntity;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.ui.view.MyGridView;
import com.veldedex.sumei.ui.view.MyListview;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.UserLogin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class DoctorDetails extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	View rootView;
	/**
	 * Id read from the launch intent; it goes with the details, review and booking requests and is
	 * passed on to the full review screen.
	 */
	String doctor_id;

	ScrollView scrollView;

	private CalendarGridView calendarGridView;
	private CalendarTool mCalendarTool;
	private CalendarGridViewAdapter mAdapter;
	/**
	 * Cells of the month on show. CalendarItemClickListener indexes this list by grid position, so
	 * it must be the same list handed to mAdapter.setDateList.
	 */
	private List<DateEntity> mDateEntityList;
	/**
	 * Year in x and month 1 to 12 in y for the month on show, as reported by mCalendarTool;
	 * setLastMonth compares it with today's month.
	 */
	private Point mNowCalendarPoint;

	DoctorDetailsService service;
	// 头像
	CircleImageView doctorImageView;
	// 昵称
	TextView nameTextView;
	// 职称
	TextView gradeTextView;
	// 评论
	TextView commentTextView;
	// 评论分数
	TextView pointTextView;
	// 分数等级图标
	RatingBar starBar;
	MyGridView pointGridView;
	DoctorGridAdapter adapter;

	TextView weiTextView;
	MyGridView weiGridView;
	LinearLayout weiMoreLayout;
	TextView weiMoreTextView;
	DoctorWeiGridAdapter weiAdapter;

	TextView otherTextView;
	MyGridView otherGridView;
	LinearLayout chengdanMoreLayout;
	TextView chengdanMoreTextView;
	DoctorWeiGridAdapter otherAdapter;

	// 关于医生
	LinearLayout aboutMoreLayout;
	TextView aboutMoreTextView;
	MyListview aboutListview;
	DoctorAboutAdapter aboutAdapter;

	// 价格
	MyListview pricelistView;
	DoctorPriceAdapter priceAdapter;

	private TextView monthTextView;

	// 地址
	MyListview addressListview;
	DoctorAddressAdapter addressAdapter;

	/**
	 * Set only when AsyLoadData succeeds. Every init method except initReview reads it, so none of
	 * them may run before that.
	 */
	DoctorDetailsInfo mDetailsInfo;

	View reviewView;
	MyListview reviewListview;
	LinearLayout reviewMoreLayout;
	/**
	 * Replaced, not filled, when reviews arrive. onItemClick reads reviews from it by position, so
	 * it must stay the list given to reviewAdapter.
	 */
	ArrayList<ReviewInfo> reviewList = new ArrayList<ReviewInfo>();
	ReviewAdapter reviewAdapter;


	ShouyeListService shouyeService;

	/**
	 * Requires a "doctor_id" extra; an intent with no extras makes getExtras() return null, and
	 * this throws. The scroll view and send button stay hidden until details arrive, because the
	 * send handler uses mAdapter and mDetailsInfo, which are unset before then.
	 */
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.doctor_details);
		StackList.detaillist.add(this);
		setCentreTextView(getResources().getString(R.string.doctor_details));
		setLeftTextView(R.string.back, this);
		doctor_id = getIntent().getExtras().getString("doctor_id");

		rootView = findViewById(R.id.doctor_details_roots_linearLayout);
		findViewById(R.id.doctor_detail_send_linearlayout).setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.doctor_details_scrollView);
		service = new DoctorDetailsService(this);
		scrollView.setVisibility(View.GONE);
		findViewById(R.id.doctor_detail_send_linearlayout).setVisibility(View.GONE);

		shouyeService = new ShouyeListService(mContext);
		// From Honeycomb on, plain execute() runs tasks one after another on a single background
		// thread. The thread pool executor lets the details request and the review request run at
		// the same time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new AsyReviewData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyLoadData().execute();
			new AsyReviewData().execute();
		}
	}

	/**
	 * Needs mDetailsInfo, whose schedule is handed to the adapter before the date cells. It also
	 * sets mNowCalendarPoint, which setLastMonth reads at the end, so the previous-month arrow
	 * starts out disabled for the current month.
	 */
	void initCalendar() {
		calendarGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
		calendarGridView.setSelector(R.color.alltransparent);
		calendarGridView.setOnItemClickListener(new CalendarItemClickListener());
		mCalendarTool = new CalendarTool(this);
		mNowCalendarPoint = mCalendarTool.getNowCalendar();
		mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x,
				mNowCalendarPoint.y);
		mAdapter = new CalendarGridViewAdapter(this, getResources());
		mAdapter.setDateJson(mDetailsInfo.schedule);
		mAdapter.setDateList(mDateEntityList);

		calendarGridView.setAdapter(mAdapter);
		findViewById(R.id.calendar_last_textView).setOnClickListener(this);
		findViewById(R.id.calendar_next_textView).setOnClickListener(this);

		monthTextView = (TextView) findViewById(R.id.calendar_bar_tv_date);
		monthTextView.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

		setLastMonth();
	}

	void initHead() {
		doctorImageView = (CircleImageView) findViewById(R.id.doctor_message_imageView);
		nameTextView = (TextView) findViewById(R.id.doctor_message_name_textView);
		gradeTextView = (TextView) findViewById(R.id.doctor_message_grade_textView);
		commentTextView = (TextView) findViewById(R.id.doctor_message_comment_textView);
		pointTextView = (TextView) findViewById(R.id.doctor_message_point_textView);
		starBar = (RatingBar) findViewById(R.id.doctor_message_ratingBar);
		pointGridView = (MyGridView) findViewById(R.id.doctor_message_point_gridView);

		mImgLoad.loadImg(doctorImageView, mDetailsInfo.avatar, R.drawable.default_grid);
		nameTextView.setText(mDetailsInfo.doctor);
		gradeTextView.setText(mDetailsInfo.grade_str);
		commentTextView.setText("点评" + mDetailsInfo.comment + ":");
		pointTextView.setText(mDetailsInfo.score + "分");
		// The score string is parsed as a float for the star bar, so "4.5" gives 4.5 stars. If it
		// does not parse, the exception is dropped and the bar keeps its default rating, while the
		// text above still shows the raw score.
		try {
			float start = Float.parseFloat(mDetailsInfo.score);
			starBar.setRating(start);
		} catch (Exception e) {
		}

		adapter = new DoctorGridAdapter(mContext, mImgLoad);
		adapter.setData(mDetailsInfo.score_info);
		pointGridView.setAdapter(adapter);
	}

	void initWei() {
		weiTextView = (TextView) findViewById(R.id.doctor_chengdan_textView);
		weiGridView = (MyGridView) findViewById(R.id.doctor_chengdan_gridView);
		weiMoreLayout = (LinearLayout) findViewById(R.id.doctor_wei_chengdan_more_linearlayout);
		weiGridView.setSelector(new ColorDrawable(0));
		weiTextView.setText("微整形成单：" + mDetailsInfo.wei_orders);

		weiAdapter = new DoctorWeiGridAdapter(mContext, mImgLoad);
		weiAdapter.setData(mDetailsInfo.wei_info);

		weiGridView.setAdapter(weiAdapter);
		// The expand row appears only when wei_info's length() exceeds 6, so six or fewer items
		// never get the toggle.
		if (mDetailsInfo.wei_info.length() > 6) {
			weiMoreLayout.setVisibility(View.VISIBLE);
		} else {
			weiMoreLayout.setVisibility(View.GONE);
		}

		weiMoreTextView = (TextView) findViewById(R.id.doctor_wei_chengdan_more_textView);
		weiMoreLayout.setOnClickListener(this);
	}

	/**
	 * Cuts a numeric string at its first dot, e.g. "12.50" gives "12". A string with no dot, or
	 * whose dot is its first character such as ".5", comes back unchanged. Null input throws.
	 */
	String String2Int(String str) {
		int index = str.indexOf(".");
		if (index <= 0) {
			return str;
		} else {
			return str.substring(0, index);
		}
	}

	void initOther() {
		otherTextView = (TextView) findViewById(R.id.doctor_other_chengdan_textView);
		otherGridView = (MyGridView) findViewById(R.id.doctor_other_chengdan_gridView);
		chengdanMoreLayout = (LinearLayout) findViewById(R.id.doctor_other_chengdan_more_linearlayout);
		otherGridView.setSelector(new ColorDrawable(0));

		otherTextView.setText("其它成单：" + mDetailsInfo.other_orders);

		otherAdapter = new DoctorWeiGridAdapter(mContext, mImgLoad);
		otherAdapter.setData(mDetailsInfo.other_info);

		otherGridView.setAdapter(otherAdapter);
		// Same rule as initWei, applied to other_info: the toggle row shows only above six items.
		if (mDetailsInfo.other_info.length() > 6) {
			chengdanMoreLayout.setVisibility(View.VISIBLE);
		} else {
			chengdanMoreLayout.setVisibility(View.GONE);
		}

		chengdanMoreTextView = (TextView) findViewById(R.id.doctor_other_chengdan_more_textView);
		chengdanMoreLayout.setOnClickListener(this);
	}

	void initAbout() {
		aboutMoreLayout = (LinearLayout) findViewById(R.id.doctor_about_more_layout);
		aboutMoreTextView = (TextView) findViewById(R.id.doctor_about_more_textView);
		aboutMoreTextView.setOnClickListener(this);

		aboutListview = (MyListview) findViewById(R.id.doctor_about_listView);
		// aboutMoreLayout is handed to the adapter instead of being shown or hidden here. The
		// click listener sits on aboutMoreTextView, not on the layout.
		aboutAdapter = new DoctorAboutAdapter(mActivity, mContext, mImgLoad, aboutMoreLayout);
		aboutAdapter.setData(mDetailsInfo.resume);
		aboutListview.setAdapter(aboutAdapter);
		aboutAdapter.notifyDataSetChanged();

	}

	void initPrice() {
		pricelistView = (MyListview) findViewById(R.id.doctor_price_listView);
		priceAdapter = new DoctorPriceAdapter(mContext, mImgLoad);
		priceAdapter.setData(mDetailsInfo.fees);
		pricelistView.setAdapter(priceAdapter);

	}

	void initAddress() {
		addressListview = (MyListview) findViewById(R.id.doctor_address_listView);
		addressAdapter = new DoctorAddressAdapter(mContext, mImgLoad);
		addressAdapter.setData(mDetailsInfo.clinicsArray);
		addressListview.setAdapter(addressAdapter);
		addressAdapter.notifyDataSetChanged();
		// A tap on an address row stores that row as the chosen clinic. AsySubmit later reads the
		// same index from clinicsArray.
		addressListview.setOnItemClickListener(this);
	}

	/**
	 * Built from the reviews alone, so it may run before or after the details sections. The review
	 * section is made visible only here, after a non-null review result.
	 */
	void initReview() {
		reviewView = findViewById(R.id.doctor_detail_review_view);
		reviewListview = (MyListview) findViewById(R.id.doctor_review_listView);
		reviewMoreLayout = (LinearLayout) findViewById(R.id.doctor_review_more_linearlayout);
		reviewAdapter = new ReviewAdapter(mActivity,mContext, mImgLoad);
		reviewAdapter.setData(reviewList);
		reviewListview.setAdapter(reviewAdapter);
		reviewAdapter.notifyDataSetChanged();
		reviewView.setVisibility(View.VISIBLE);
        reviewListview.setOnItemClickListener(this);
        reviewMoreLayout.setOnClickListener(this);
	}

	/**
	 * One handler for the calendar arrows, the section toggles, booking, the review link, back and
	 * share. Each more toggle flips its adapter's flag and then sets the label from the new flag
	 * value.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_last_textView:
			mDateEntityList.clear();
			mNowCalendarPoint = mCalendarTool.getNowCalendar();
			// No month change happens while the year on show is outside 1990 to 2037.
			if (mNowCalendarPoint.x < 1990 || mNowCalendarPoint.x >= 2038) {
				break;
			}
			// Going back from January wraps to December of the year before: year Y, month 1 loads
			// (Y-1, 12).
			if (mNowCalendarPoint.y - 1 <= 0) {
				mDateEntityList = mCalendarTool.getDateEntityList(
						mNowCalendarPoint.x - 1, 12);
			} else {
				mDateEntityList = mCalendarTool.getDateEntityList(
						mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
			}
			mAdapter.setDateList(mDateEntityList);
			mAdapter.notifyDataSetChanged();
			// The point is read again after the new list is built, and the title and setLastMonth
			// use this fresh value.
			mNowCalendarPoint = mCalendarTool.getNowCalendar();
			monthTextView.setText(mNowCalendarPoint.x + "年"
					+ mNowCalendarPoint.y + "月");
			setLastMonth();
			break;
		case R.id.calendar_next_textView:
			mNowCalendarPoint = mCalendarTool.getNowCalendar();
			mDateEntityList.clear();
			if (mNowCalendarPoint.x < 1990 || mNowCalendarPoint.x >= 2038) {
				break;
			}
			// Going forward from December wraps to January of the next year: (Y, 12) loads (Y+1,
			// 1).
			if (mNowCalendarPoint.y + 1 > 12) {
				mDateEntityList = mCalendarTool.getDateEntityList(
						mNowCalendarPoint.x + 1, 1);
			} else {
				mDateEntityList = mCalendarTool.getDateEntityList(
						mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
			}
			mAdapter.setDateList(mDateEntityList);
			mAdapter.notifyDataSetChanged();
			mNowCalendarPoint = mCalendarTool.getNowCalendar();
			monthTextView.setText(mNowCalendarPoint.x + "年"
					+ mNowCalendarPoint.y + "月");
			setLastMonth();
			break;
		case R.id.doctor_about_more_textView:
			aboutAdapter.setMore(!aboutAdapter.getmore());
			if (aboutAdapter.getmore()) {
				aboutMoreTextView.setText("收起更多");
			} else {
				aboutMoreTextView.setText("查看更多");
			}
			break;
		case R.id.doctor_wei_chengdan_more_linearlayout:
			weiAdapter.setMore(!weiAdapter.getMore());
			if (weiAdapter.getMore()) {
				weiMoreTextView.setText("收起更多");
			} else {
				weiMoreTextView.setText("查看更多");
			}

			break;
		case R.id.doctor_detail_send_linearlayout:
			UserLogin mUserLogin = new UserLogin(mActivity);
			// Booking goes ahead only when UserLogin.getUserType() returns true; otherwise the tap
			// ends here.
			if (!mUserLogin.getUserType()) {
				break;
			}
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			// Without a selected calendar cell, a toast asks for a time instead of opening the
			// dialog. The message shows the doctor's name and the date built as year-month-day.
			if (mAdapter.getSelect_item() != null) {
				DateEntity dateEntity = mAdapter.getSelect_item();
				String date = dateEntity.year + "-" + dateEntity.month + "-"
						+ dateEntity.day;

				String doctor = mDetailsInfo.doctor;
				String message = "医师：" + doctor + "\r\n" + "日期：" + date;
				sendDialog(message);
			} else {
				ToastUtil.showToast(mContext, 0, "请选择预约时间", true);
			}
			break;
		case R.id.doctor_other_chengdan_more_linearlayout:
			otherAdapter.setMore(!otherAdapter.getMore());
			if (otherAdapter.getMore()) {
				chengdanMoreTextView.setText("收起更多");
			} else {
				chengdanMoreTextView.setText("查看更多");
			}
			break;

         case R.id.doctor_review_more_linearlayout:
        	 Intent intent=new Intent(this,DoctorReviewActivity.class);
        	 intent.putExtra("doctor_id", doctor_id);
        	 startActivity(intent);
        	 break;
		case R.id.leftTxt:
			finish();
			break;

		case R.id.rightTxt:
			share();
			break;

		default:
			break;
		}
	}

	/**
	 * Compares the month on show with the device's current month. Calendar.MONTH counts from 0,
	 * hence the +1, so March reads 2 and becomes 3. When they match, the previous-month arrow is
	 * disabled and greyed, so paging back cannot go before the current month.
	 */
	private void setLastMonth() {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH) + 1;

		// 显示的是本月时，禁用"上月"按钮
		TextView lastTextView = (TextView) findViewById(R.id.calendar_last_textView);
		if (mNowCalendarPoint.x == currentYear
				&& mNowCalendarPoint.y == currentMonth) {
			lastTextView.setEnabled(false);
			lastTextView.setTextColor(getResources().getColor(
					R.color.gary_btn_default_color));
		} else {
			lastTextView.setEnabled(true);
			lastTextView.setTextColor(getResources().getColor(
					R.color.detail_title_color));
		}
	}

	/**
	 * The negative button carries the confirm label and starts AsySubmit; the positive button
	 * carries the cancel label and only closes the dialog.
	 */
	void sendDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定预约");
		builder.setMessage(message);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new AsySubmit().execute();
					}

				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.create().show();

	}

	/**
	 * Shared by the address and review lists and told apart by the parent's view id. An address
	 * tap only stores the selected position; a review tap opens that review by its topic_id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == addressListview.getId()) {
			addressAdapter.setSelect(position);
		} else if (parent.getId() == reviewListview.getId()) {
			ReviewInfo reviewInfo = reviewList.get(position);
			Intent intent = new Intent(mContext, Review.class);
			intent.putExtra("topic_id", reviewInfo.topic_id);
			startActivity(intent);
		}
	}

	/**
	 * Only cells whose type is 0 can be selected. Taps on other cells are ignored and leave any
	 * earlier selection in place.
	 */
	class CalendarItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DateEntity dateEntity = mDateEntityList.get(position);
			if (dateEntity.type == 0) {
				mAdapter.setSelect_item(dateEntity);
				mAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Shares a fixed title, link, image and text rather than anything taken from this doctor's
	 * details.
	 */
	private void share() {

		String imgurl = "http://mob.com/media/friend/53f6c1140659c.png";
		String url = "http://www.clinic-app.example";
		String brief = "说明";
		showShare("分享", imgurl, url, brief);

	}

	/**
	 * The SDK is initialised on every call before the share sheet is built. message becomes the
	 * share text and brief the title, while url serves as the title link, content link and site
	 * link.
	 */
	private void showShare(String message, String imgurl, String url,
			String brief) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.app_logo,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(brief);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(message);
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");
		// 图片的网络地址
		oks.setImageUrl(imgurl);
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}

	// 初始化界面
	private class AsyLoadData extends MyAsyncTask {
		/**
		 * A null result means the details could not be loaded, and the screen closes. Otherwise
		 * the sections are built, with initCalendar needing mDetailsInfo.schedule, before the page
		 * and send button become visible.
		 */
		@Override
		protected DoctorDetailsInfo doInBackground(Object... params) {
			return service.getDoctorDetails(doctor_id);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result == null) {
				finish();
				return;
			}

			mDetailsInfo = (DoctorDetailsInfo) result;
			initHead();
			initWei();
			initOther();
			initAbout();
			initPrice();
			initCalendar();
			initAddress();
			scrollView.setVisibility(View.VISIBLE);
			findViewById(R.id.doctor_detail_send_linearlayout).setVisibility(
					View.VISIBLE);
		}

	}

	// 预约
	private class AsySubmit extends MyAsyncTask {
		/**
		 * Runs after the user confirms and reads the calendar selection, which the send handler
		 * checked is present. The clinic comes from the address adapter's selected position in
		 * clinicsArray; if that position holds no JSON object, clinic_id is sent as an empty
		 * string.
		 */
		@Override
		protected String doInBackground(Object... params) {
			DateEntity dateEntity = mAdapter.getSelect_item();

			String date = dateEntity.year + "-" + dateEntity.month + "-"
					+ dateEntity.day;
			String clinic_id = "";

			JSONObject jsonObject = mDetailsInfo.clinicsArray
					.optJSONObject(addressAdapter.getSelect());

			if (jsonObject != null) {
				clinic_id = jsonObject.optString("clinic_id");
			}

			return service.doctorYuyue(doctor_id, clinic_id, date);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// A null result stops here with no screen change. A non-null result is taken as the
			// new order's id string and passed on, and the date and clinic fields are rebuilt from
			// the same two selections used for the request.
			if (result == null) {
				return;
			}
			Intent intent = new Intent(DoctorDetails.this,
					ReservationSuccessActivity.class);
			DateEntity dateEntity = mAdapter.getSelect_item();

			String date = dateEntity.year + "-" + dateEntity.month + "-"
					+ dateEntity.day;

			String address = "";
			String info = "";
			String clinic = "";
			JSONObject jsonObject = mDetailsInfo.clinicsArray
					.optJSONObject(addressAdapter.getSelect());

			if (jsonObject != null) {
				address = jsonObject.optString("address");
				info = jsonObject.optString("info");
				clinic = jsonObject.optString("clinic");
			}

			intent.putExtra("doctor_name", mDetailsInfo.doctor);
			intent.putExtra("doctor_avatar", mDetailsInfo.avatar);
			intent.putExtra("doctro_grade_str", mDetailsInfo.grade_str);
			intent.putExtra("doctro_yue_time", date);
			intent.putExtra("doctro_address", address);
			intent.putExtra("doctor_clinic", clinic);
			intent.putExtra("doctro_address_info", info);
			intent.putExtra("doctro_order_id", (String) result);

			startActivity(intent);
		}

	}

	private class AsyReviewData extends AsyncTask<Void, Void, ArrayList<ReviewInfo>> {

		@Override
		protected ArrayList<ReviewInfo> doInBackground(Void... params) {

			return shouyeService.getDoctorRevieList(doctor_id);
		}

		@Override
		protected void onPostExecute(ArrayList<ReviewInfo> result) {
			super.onPostExecute(result);
			// A null result leaves the review section hidden. Otherwise the field is pointed at
			// the new list before initReview hands it to the adapter.
			if (result == null) {
				return;
			}

			reviewList.clear();
			reviewList = result;
			initReview();
		}
	}

}
