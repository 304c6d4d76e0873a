/*
 * Shows one order's details, fetched by the order_id passed in the launching intent, and lets the
 * user pay for it or cancel it. onInit hides the detail area and the purchase bar, then AsyData
 * loads a MyOrderInfo in the background. On a non-null result, onPostExecute stores it in the
 * shared info field, initDoctor and initOrder fill the views from it, and the detail area is
 * shown. The purchase bar and the pay button both open PaySelectTypeActivity. The right title text
 * opens a confirmation dialog whose positive button runs AsyCancleOrder, which closes the page
 * when the result is true.
 */
package com.veldedex.sumei.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.model.MyOrderInfo;
import com.veldedex.sumei.net.service.MyOrderJsonService;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.DateUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

public class WaitingPayOrderActivity extends BaseActivity implements View.OnClickListener{
	private final static String TAG = "WaitingPayOrderActivity";
	private MyOrderJsonService myOrderservice;
	private String order_id;
	

	CircleImageView logoImageView;
	TextView nameTextView;
	TextView gradeTextView;
	TextView numTextView;
	TextView priceTextView;
	TextView infoTextView;
	
	TextView orderIDTextView;
	TextView statusTextView;
	TextView timeTextView;
	TextView bookTimeTextView;
	TextView addressTextView;
	LinearLayout confirm_purchase_ll;
	TextView amounTextView;
	
	MyOrderInfo info;
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.waiting_pay_order);
		
		setCentreTextView(R.string.order_message);
		setLeftTextView(R.string.back, this);
		setRightTextView("取消预约", this);
		myOrderservice = new MyOrderJsonService(mActivity);
		// order_id is the one key for fetching the details, for cancelling and for the payment
		// screen, so it must be read before initdata starts the load.
		order_id = getIntent().getExtras().getString("order_id");
				
		// Both areas stay hidden until data arrives; onPostExecute shows only the scroll layout
		// again, and initOrder decides from the order status whether the purchase bar appears.
		findViewById(R.id.order_message_scroll_layout).setVisibility(View.GONE);
		findViewById(R.id.confirm_purchase_ll).setVisibility(View.GONE);
		initdata();
	}

	/**
	 * Looks up the views and fills name and grade only when StringUtil.checkStr accepts the value,
	 * otherwise the layout's own text stays. It also looks up infoTextView, which initOrder writes
	 * to, so this must run before initOrder.
	 */
	private void initDoctor(){
		logoImageView = (CircleImageView) findViewById(R.id.order_doctor_message_imageView);
		nameTextView = (TextView) findViewById(R.id.order_doctor_name_textView);
		gradeTextView = (TextView) findViewById(R.id.order_doctor_grade_textView);
		numTextView = (TextView) findViewById(R.id.order_doctor_num_textView);
		priceTextView = (TextView) findViewById(R.id.order_doctor_price_textView);
		infoTextView = (TextView) findViewById(R.id.reservation_info_textView);
		if (info != null) {
			mImgLoad.loadImg(logoImageView, info.avatar, R.drawable.default_grid);
			if(StringUtil.checkStr(info.doctor)){
				nameTextView.setText(info.doctor);
			}
			if(StringUtil.checkStr(info.grade_str)){
				gradeTextView.setText(info.grade_str);
			}
		}
	}
	
	/**
	 * Binds order fields from info, wires both purchase controls to onClick, and sets the purchase
	 * bar and amount visibility from order_status.
	 */
	private void initOrder(){
		orderIDTextView = (TextView) findViewById(R.id.order_order_id_textView);
		statusTextView = (TextView) findViewById(R.id.order_status_textView);
		timeTextView = (TextView) findViewById(R.id.order_time_textView);
		bookTimeTextView = (TextView) findViewById(R.id.order_book_time_textView);
		addressTextView = (TextView) findViewById(R.id.order_address_textView);
		confirm_purchase_ll = (LinearLayout) findViewById(R.id.confirm_purchase_ll);
		confirm_purchase_ll.setOnClickListener(this);
		findViewById(R.id.confirm_pay).setOnClickListener(this);
		amounTextView = (TextView) findViewById(R.id.order_amount_textView);
		if(info != null){
			if(StringUtil.checkStr(info.order_sn)){
				orderIDTextView.setText("订单号："+info.order_sn);
			}
			if(StringUtil.checkStr(info.order_status_txt)){
				statusTextView.setText("订单状态："+info.order_status_txt);
			}
			// order_time is multiplied by 1000 as a long, so 1,700,000,000 becomes
			// 1,700,000,000,000 before DateUtil formats it; the L suffix keeps the product from
			// overflowing int.
			timeTextView.setText(info.order_status_alt+"："+DateUtil.getHHMMDate(info.order_time*1000L));
			if(StringUtil.checkStr(info.book_day)){
				bookTimeTextView.setText("预约时间："+info.book_day);
			}
			if(StringUtil.checkStr(info.clinic)){
				addressTextView.setText("预约机构："+info.clinic);
			}
			if(StringUtil.checkStr(info.address)){
				infoTextView.setText("地址："+info.address);
			}
			// The introduction is appended after a blank line to whatever the address step left,
			// so address "A" and info "B" give "地址：A\r\n\r\n介绍：B".
			if(StringUtil.checkStr(info.info)){
				infoTextView.setText(infoTextView.getText().toString()+"\r\n\r\n"+"介绍："+info.info);
			}
			// The purchase bar is visible only when the status equals ORDER_STATUS_WAITPAY; any
			// other status hides it.
			if(info.order_status.equals(ActionString.ORDER_STATUS_WAITPAY)){
				confirm_purchase_ll.setVisibility(View.VISIBLE);
			}else{
				confirm_purchase_ll.setVisibility(View.GONE);
			}
			
			// The paid amount shows only for ORDER_STATUS_OK, prefixed with the rmb string
			// resource.
			if(info.order_status.equals(ActionString.ORDER_STATUS_OK)){
				amounTextView.setVisibility(View.VISIBLE);
				if(StringUtil.checkStr(info.amount)){
					amounTextView.setText("付款金额："+getResources().getString(R.string.rmb)+info.amount);
				}
			}else{
				amounTextView.setVisibility(View.GONE);
			}
			
		}
	}
	
	private void initdata(){
		new AsyData().execute();
	}
	
	 /**
	  * Rounds to two decimals through a scaled long: 3.14159 gives round(314.159) = 314, then 314
	  * / 100.0 = 3.14.
	  */
	 static float convert(float value){
			long lg =  Math.round(value * 100);//四舍五入
			double d = lg / 100.0;
			return (float)d;
	}
	
	private class AsyData extends MyAsyncTask{
		@Override
		protected Object doInBackground(Object... arg0) {
			return myOrderservice.getMyOrderListInfo(order_id);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result leaves the detail area hidden, so the page stays blank with no
			// message.
			if(result != null){
				info = (MyOrderInfo) result;
				initDoctor();
				initOrder();
				findViewById(R.id.order_message_scroll_layout).setVisibility(View.VISIBLE);
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			this.finish();
			break;
		case R.id.rightTxt:
			cancleDialog();
			break;
		case R.id.confirm_purchase_ll:
		case R.id.confirm_pay:
			// The extra key is used exactly as spelled here, and the receiving screen has to read
			// that same key.
			Intent mIntent = new Intent(this,PaySelectTypeActivity.class);
			mIntent.putExtra("doctro_order_id", order_id);
			startActivity(mIntent);
			break;
		}
	}
	
	void cancleDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("亲爱的，这次真的不去速美了吗？改日快约起来~");
		// The negative button has an empty listener, so it only dismisses the dialog.
		builder.setNegativeButton("不取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new AsyCancleOrder().execute();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}

	}
	
	private class AsyCancleOrder extends MyAsyncTask{

		@Override
		protected Object doInBackground(Object... arg0) {
			return myOrderservice.order_cancel(order_id);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The result is cast to Boolean; on false the page stays open with no message.
			if((Boolean) result){
				ToastUtil.showToast(mActivity, R.string.success_cancle_order, true);
				finish();
			}
		}
		
	}
}
