/*
 * Shows a single floor (one message in a topic) together with its replies, and lets the user like
 * it, reply to it, reply to one of its replies, or report it. onInit reads topic_id and c_id from
 * the intent extras and, when both pass StringUtil.checkStr, binds the views, shows a progress
 * dialog and starts AsyLoadData. That task fetches the floor in the background and, if the result
 * is non-null, stores it in info and calls bindFloorData. The info field is shared state: the like
 * toggle, HuiBack and onItemClick all read it and change it, and it is only set once a load has
 * succeeded.
 */
package com.veldedex.sumei.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldedex.sumei.Interface.HuiReturn;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.FloorInfo;
import com.veldedex.sumei.net.service.HuifuService;
import com.veldedex.sumei.net.service.ShouyeListService;
import com.veldedex.sumei.ui.adapter.FloorReplyAdapter;
import com.veldedex.sumei.ui.adapter.ReviewGridAdapter;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.ui.view.MyGridView;
import com.veldedex.sumei.ui.view.MyListview;
import com.veldedex.sumei.utils.ReviewJubaoUtil;
import com.veldedex.sumei.utils.ReviewPinglunUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对一条消息的楼层回复。
 *
 */
public class OneMessageActivity extends BaseActivity implements View.OnClickListener, HuiReturn, AdapterView.OnItemClickListener{

	/**
	 * Id of the floor being shown; it is sent to getOneMessage, to the like request and to the
	 * reply and report popups.
	 */
	private String c_id;
	TextView junbaoTextView,cengTextView,numTextView,ageTextView,locTextView,messageTextView,replayTextView;
	LinearLayout loveLayout,pinglunLayout,itemLayout,picLayout,replyLayout,allLayout;
	ImageView loveImageView,sexImageView;

	MyListview replyListview;
	CircleImageView floorCircleImageView;
	TextView nameTextView;
	MyGridView gridView;
	FloorInfo info;
	/** 评论，上报  */
	View rootView;
	private String topic_id;
	/** 网络 */
	ShouyeListService service;
	/** 进度条 */
	ProgressDialog pd;
	ScrollView scrollView;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.one_message);
		setLeftTextView(R.string.back, this);
		topic_id = getIntent().getExtras().getString("topic_id");
		c_id  = getIntent().getExtras().getString("c_id");
		// Loading only starts when both ids pass checkStr; otherwise no dialog is shown, the views
		// stay unbound and the scroll view is never made visible.
		if(StringUtil.checkStr(c_id) && StringUtil.checkStr(topic_id)){
			service = new ShouyeListService(mContext);
			initView();
			pd = new ProgressDialog(mActivity);
			pd.show();
			new AsyLoadData().execute();
		}
	}

	private void initView(){
		replyListview = (MyListview)findViewById(R.id.floor_huifu_listView);
		replyLayout = (LinearLayout)findViewById(R.id.floor_huifu_linearlayout);
		junbaoTextView = (TextView)findViewById(R.id.floor_item_jubao_textView);
		loveLayout = (LinearLayout)findViewById(R.id.floor_item_love_layout);
		pinglunLayout = (LinearLayout)findViewById(R.id.floor_item_pinglun_layout);
		cengTextView = (TextView)findViewById(R.id.floor_item_louceng_textView);
		floorCircleImageView = (CircleImageView)findViewById(R.id.floor_item_imageView);
		nameTextView = (TextView)findViewById(R.id.floor_user_name_textView);
		ageTextView = (TextView)findViewById(R.id.floor_age_textView);
		sexImageView = (ImageView)findViewById(R.id.floor_item_sex_imageView);
		locTextView = (TextView)findViewById(R.id.floor_loc_textView);
		messageTextView = (TextView)findViewById(R.id.floor_message_textView);
		picLayout = (LinearLayout)findViewById(R.id.floor_item_pic_linearlayout);
		gridView = (MyGridView)findViewById(R.id.floor_item_pic_gridView);
		numTextView = (TextView)findViewById(R.id.floor_item_love_num_textView);
		loveImageView = (ImageView)findViewById(R.id.floor_item_love_imageView);
		replayTextView = (TextView)findViewById(R.id.floor_item_num_textView);
		itemLayout = (LinearLayout)findViewById(R.id.floor_item_linearlayout);
		// Changes the floor item's existing layout params in place, so its top margin becomes zero
		// without calling setLayoutParams.
		LinearLayout.LayoutParams para = (android.widget.LinearLayout.LayoutParams) itemLayout.getLayoutParams();
		para.topMargin = 0;
		scrollView = (ScrollView)findViewById(R.id.one_message_scrollView);
		// Kept invisible until AsyLoadData binds a floor, so the empty layout never shows.
		scrollView.setVisibility(View.INVISIBLE);
		allLayout = (LinearLayout)findViewById(R.id.one_message_all_linearlayout);
		allLayout.setOnClickListener(this);

		// Anchor view passed to both popup utilities.
		rootView = findViewById(R.id.review_root_layout);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.floor_item_love_layout://喜欢
				// The current state comes from info.object; opt calls give false and 0 when the
				// keys are missing.
				boolean isLiked = info.object.optBoolean("is_liked");
				int num = info.object.optInt("likes");
				// Sends the new state (!isLiked). The count and icon below change right away;
				// AsySend's result is only logged.
				new AsySend(topic_id, c_id, !isLiked).execute();
				// v is the love layout, so these lookups search only inside it. Example: with
				// likes 3 and not liked, true is sent and the view shows 4 with the red icon; with
				// likes 0 and liked, 0 minus 1 is clamped to 0.
				try {
					TextView tv = (TextView)v.findViewById(R.id.floor_item_love_num_textView);
					ImageView imageView = (ImageView)v.findViewById(R.id.floor_item_love_imageView);
					if(!isLiked){
						num ++;
						imageView.setImageResource(R.drawable.shoucang_red);
					}else{
						num --;
						num = (num < 0) ? 0 : num;
						imageView.setImageResource(R.drawable.shoucang);
					}
					// Writing the new values back into info.object makes the next click flip the
					// right way and lets a later bindFloorData redraw the same count.
					info.object.put("likes", num);
					info.object.put("is_liked", !isLiked);
					tv.setText(num+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.floor_item_pinglun_layout://评论
				// Passes this as the callback, so the posted reply comes back through HuiBack with
				// pos 0.
				ReviewPinglunUtil.showPopupWindow(mActivity, rootView, topic_id, c_id, this, 0);
				break;
			case R.id.floor_item_jubao_textView://上报
				ReviewJubaoUtil.showPopupWindow(mActivity, rootView, topic_id, c_id);
				break;
			case R.id.leftTxt:
				finish();
				break;
			case R.id.one_message_all_linearlayout:
				// Opens the full review list for the topic; only topic_id is passed.
				Intent in = new Intent(mContext, Review.class);
				in.putExtra("topic_id", topic_id);
				startActivity(in);
				break;
		}//end switch
	}


	/**
	 * Runs after each load and after each new reply, so it rebuilds the reply adapter and sets the
	 * listeners again every time.
	 */
	private void bindFloorData(FloorInfo info){
		JSONObject object = info.object;
		JSONObject from_user = object.optJSONObject("from_user");
		if(from_user != null){
			mImgLoad.loadImg(floorCircleImageView,from_user.optString("avatar"), R.drawable.default_grid);
			nameTextView.setText(from_user.optString("nike_name"));
			ageTextView.setText(from_user.optString("age"));
			locTextView.setText(from_user.optString("region_name"));
			int sex = from_user.optInt("sex");
			// sex 0, or a missing sex (optInt gives 0), shows the girl icon; any other value shows
			// the boy icon.
			if( sex == 0){
				sexImageView.setImageResource(R.drawable.girl);
			}else{
				sexImageView.setImageResource(R.drawable.boy);
			}
		}
		messageTextView.setText(object.optString("message"));
		setImg(info);
		junbaoTextView.setOnClickListener(this);
		loveLayout.setOnClickListener(this);
		pinglunLayout.setOnClickListener(this);
		// The floor label is floor_id followed by 楼, e.g. "5" becomes "5楼".
		cengTextView.setText(object.optString("floor_id") + "楼");
		if(info.huifuArray == null || info.huifuArray.length() == 0){
			replyLayout.setVisibility(View.GONE);
		}else{
			replyLayout.setVisibility(View.VISIBLE);
			FloorReplyAdapter ada = new FloorReplyAdapter(mContext,mImgLoad);
			// This local c_id shadows the field and comes from the floor's own JSON.
			String c_id = info.object.optString("c_id");
			ada.setData(info.huifuArray, c_id);
			replyListview.setAdapter(ada);
			ada.notifyDataSetChanged();
			replyListview.setOnItemClickListener(this);
		}
		boolean love = info.object.optBoolean("is_liked");
		int n = object.optInt("likes");
		if(love){
			loveImageView.setImageResource(R.drawable.shoucang_red);
		}else{
			loveImageView.setImageResource(R.drawable.shoucang);
		}
		numTextView.setText(n+"");
		String replay = object.optString("reply");
		// When checkStr fails, the reply count text is left as it was.
		if(StringUtil.checkStr(replay))
			replayTextView.setText(replay);
	}

	/**
	 * 设置图片
	 * @param info
	 */
	private void setImg(FloorInfo info) {
		// A missing or empty images array hides the picture area. Otherwise the grid is disabled
		// and given a transparent selector, so it shows no press highlight.
		JSONArray array = info.object.optJSONArray("images");
		if(array == null || array.length() == 0){
			picLayout.setVisibility(View.GONE);
		}else{
			ReviewGridAdapter adapter = new ReviewGridAdapter(mContext, mImgLoad);
			adapter.setData(array);
			gridView.setAdapter(adapter);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setClickable(false);
			gridView.setPressed(false);
			gridView.setEnabled(false);
		}
	}

	@Override
	public void HuiBack(int pos, String hui) {
		try {
			YokaLog.e("回复返回0000", hui);
			JSONObject object = new JSONObject(hui);
			info.huifuArray.put(object);
			bindFloorData(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void LookLandloar(boolean look) {

	}

	@Override
	public void LandLoarBack(int pos, String hui) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes huifuArray directly because the adapter was built from that same array.
		// A reply to a reply uses that reply's own topic_id and c_id.
		JSONObject object = info.huifuArray.optJSONObject(position);
		String topic_id = object.optString("topic_id");
		String c_id = object.optString("c_id");
		ReviewPinglunUtil.showPopupWindow(mActivity, rootView, topic_id, c_id, this, 0);
	}

	/**
	 * 加载单个楼层
	 *
	 */
	private class AsyLoadData extends AsyncTask<Void, Void, FloorInfo>{

		@Override
		protected FloorInfo doInBackground(Void... params) {
			// Runs off the UI thread and reads the activity's c_id field.
			return service.getOneMessage(c_id);
		}

		@Override
		protected void onPostExecute(FloorInfo result) {
			super.onPostExecute(result);
			// The dialog is dismissed even when the result is null; in that case info stays unset
			// and the scroll view stays invisible.
			if(pd != null)
				pd.dismiss();
			if(result != null){
				info = result;
				bindFloorData(info);
				scrollView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 对楼层喜欢操作。
	 *
	 */
	class AsySend extends AsyncTask<Object, Object, String>{

		/**
		 * Each AsySend creates its own HuifuService, and its topic_id and c_id fields shadow the
		 * activity's.
		 */
		private HuifuService service = new HuifuService(mContext);
		private String topic_id,c_id;
		private boolean love;

		public AsySend(String topic_id ,String c_id ,boolean love){
			this.topic_id = topic_id;
			this.c_id = c_id;
			this.love = love;
		}

		@Override
		protected String doInBackground(Object... arg0) {
			// The service's needCach flag is cleared before each love request.
			service.setNeedCach(false);
			return service.love(topic_id, c_id, love);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The server reply is only logged; a null result is logged as "null" and the view is
			// not rolled back.
			YokaLog.e("喜欢", result+"");
		}
	}
}
