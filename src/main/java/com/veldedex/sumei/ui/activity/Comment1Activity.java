/*
 * First step of a two-step order review: it loads the order named by the "order_id" extra and asks
 * the user to score five rating bars. AsyData fetches the order on a background thread through
 * MyOrderJsonService. On a non-null result, initOrder fills the header with avatar, doctor, grade,
 * amount, status time and item names. Each bar's changes are echoed into its paired TextView. The
 * next button passes order_id and all five scores to Comment2Activity.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.model.MyOrderInfo;
import com.veldedex.sumei.net.service.MyOrderJsonService;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.DateUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment1Activity extends BaseActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener{

	private MyOrderJsonService myOrderservice;
	String order_id;
	MyOrderInfo info;
	TextView typeTextView;
	TextView xiangmuTextView;
	TextView amountTextView;
	TextView timeTextView;
	TextView nameTextView;
	CircleImageView imageView;

	RatingBar xiaoguoBar;
	RatingBar fuwuBar;
	RatingBar jiageBar;
	RatingBar toumingBar;
	RatingBar bianliBar;

	TextView xiaoguoView;
	TextView fuwuView;
	TextView jiageView;
	TextView toumingView;
	TextView bianliView;
	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);
		setContentView(R.layout.comment_1);
		StackList.detaillist.add(this);
		// The launching intent must carry extras with "order_id". The value is read once and
		// reused for the fetch and for the next screen.
		order_id = getIntent().getExtras().getString("order_id");
		setCentreTextView("点评（1/2）");
		setLeftTextView(R.string.back, this);
		findViewById(R.id.comment1_next_linearlayout).setOnClickListener(this);
		xiaoguoBar = (RatingBar)findViewById(R.id.comment_1_xiaoguo_ratingBar);
		fuwuBar = (RatingBar)findViewById(R.id.comment_1_fuwu_ratingBar);
		jiageBar = (RatingBar)findViewById(R.id.comment_1_jiage_ratingBar);
		toumingBar = (RatingBar)findViewById(R.id.comment_1_touming_ratingBar);
		bianliBar = (RatingBar)findViewById(R.id.comment_1_bianli_ratingBar);
		
		xiaoguoView = (TextView)findViewById(R.id.comment_1_xiaoguo_textview);
		fuwuView = (TextView)findViewById(R.id.comment_1_fuwu_textview);
		jiageView = (TextView)findViewById(R.id.comment_1_jiage_textview);
		toumingView = (TextView)findViewById(R.id.comment_1_touming_textview);
		bianliView = (TextView)findViewById(R.id.comment_1_bianli_textview);
		
		xiaoguoBar.setOnRatingBarChangeListener(this);
		fuwuBar.setOnRatingBarChangeListener(this);
		jiageBar.setOnRatingBarChangeListener(this);
		toumingBar.setOnRatingBarChangeListener(this);
		bianliBar.setOnRatingBarChangeListener(this);
		
		myOrderservice = new MyOrderJsonService(mContext);
		initdata();
	}
	/**
	 * Header views are looked up only once an order has arrived. xiangmuTextView must be set
	 * before setTag runs, which the call order here keeps.
	 */
	private void initOrder(){
		if(info!=null){
			imageView = (CircleImageView)findViewById(R.id.comment_1_imageView);
			nameTextView = (TextView)findViewById(R.id.comment_1_doctor_name_textView);
			typeTextView = (TextView)findViewById(R.id.comment_1_doctor_type_textView);
			xiangmuTextView = (TextView)findViewById(R.id.comment1_xiangmu_textView);
			amountTextView = (TextView)findViewById(R.id.comment1_amount_textView);
			timeTextView = (TextView)findViewById(R.id.comment1_time_textView);
			mImgLoad.loadImg(imageView, info.avatar, R.drawable.default_grid);
			if (StringUtil.checkStr(info.doctor))
				nameTextView.setText(info.doctor);
			if (StringUtil.checkStr(info.grade_str))
				typeTextView.setText(info.grade_str);
			if (StringUtil.checkStr(info.amount))
				amountTextView.setText(getResources().getString(R.string.rmb)+info.amount);
			// order_time is in seconds, and multiplying by 1000L gives milliseconds as a long. For
			// example, 1500000000 becomes 1500000000000, which is past the int range.
			timeTextView.setText(info.order_status_alt+"："+DateUtil.getHHMMDate(info.order_time*1000L));
			setTag(info.items);
		}
	}
	/**
	 * Joins each item's part_name, or its item_name when part_name is empty, with a trailing
	 * space: items [{part_name:"A"},{item_name:"B"}] give "A B ". A null array hides the view. The
	 * text is cleared only when element 0 is an object.
	 */
	private void setTag(JSONArray jsonItem){
		if(jsonItem==null){
			xiangmuTextView.setVisibility(View.GONE);
			return;
		}
		for(int i=0 ; i<jsonItem.length();i++){
			JSONObject object = jsonItem.optJSONObject(i);
			if(object!=null){
				String txt = object.optString("part_name");
				if (!StringUtil.checkStr(txt))
					txt = object.optString("item_name");
				if(i==0){
					xiangmuTextView.setText("");
				}
				if(StringUtil.checkStr(txt))
				xiangmuTextView.setText(xiangmuTextView.getText()+txt+" ");
			}
		}
	}
	private void initdata() {
		new AsyData().execute();
	}
	
	private class AsyData extends MyAsyncTask{

		@Override
		protected Object doInBackground(Object... arg0) {
			return myOrderservice.getMyOrderListInfo(order_id);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result leaves the header unfilled.
			if (result != null) {
				info = (MyOrderInfo) result;
				initOrder();
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.leftTxt:
				finish();
				break;
			case R.id.comment1_next_linearlayout:
				float xiaoguo = xiaoguoBar.getRating();
				float fuwu = fuwuBar.getRating();
				float jiage = jiageBar.getRating();
				float touming = toumingBar.getRating();
				float bianli = bianliBar.getRating();
				// A rating of 0 counts as not scored; any zero bar shows a toast and keeps the
				// user on this screen.
				if(xiaoguo==0||fuwu==0||jiage==0||touming==0||bianli==0){
					ToastUtil.showToast(mContext, 0, "请给所有项目打分", true);
					return;
				}
				Intent intent = new Intent(this,Comment2Activity.class);
				intent.putExtra("order_id", order_id);
				intent.putExtra("xiaoguo", xiaoguo);
				intent.putExtra("fuwu", fuwu);
				intent.putExtra("jiage", jiage);
				intent.putExtra("touming", touming);
				intent.putExtra("bianli", bianli);
				startActivity(intent);
				break;
		}
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()){
			case R.id.comment_1_xiaoguo_ratingBar:
				// Shows the float as text, so 3.5 becomes "3.5" and 4 becomes "4.0".
				xiaoguoView.setText(rating+"");
				break;
			case R.id.comment_1_fuwu_ratingBar:
				fuwuView.setText(rating+"");
				break;
			case R.id.comment_1_jiage_ratingBar:
				jiageView.setText(rating+"");
				break;
			case R.id.comment_1_touming_ratingBar:
				toumingView.setText(rating+"");
				break;
			case R.id.comment_1_bianli_ratingBar:
				bianliView.setText(rating+"");
				break;
		}
	}

}
