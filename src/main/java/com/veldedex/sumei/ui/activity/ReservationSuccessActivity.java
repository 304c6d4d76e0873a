/*
 * Shows the confirmation screen after a booking: the doctor's avatar, name, grade, appointment
 * time, clinic, address and info arrive as intent extras and are copied into the screen's views.
 * onInit reads the extras, looks up the views, then fills them, in that order. Two buttons leave
 * the screen: one returns to the main sliding screen, and one also opens the booking's order page.
 * The back key is ignored.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.NetworkUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

public class ReservationSuccessActivity extends BaseActivity implements View.OnClickListener 
{
	private CircleImageView logoCircleImageView;
	private TextView nameTextView,gradeTextView,timeTextView,infoTextView;
	String avatar,name,grade_str,time,address,info;
	private TextView clinicTextview;
	String order_id,clinic;
	
	@Override
	protected void onInit(Bundle savedInstanceState) 
	{
		super.onInit(savedInstanceState);
		setContentView(R.layout.reservation_success);
		setCentreTextView("预约成功");
		
		findViewById(R.id.home_linearLayout).setOnClickListener(this);
		findViewById(R.id.look_dingdan_linearLayout).setOnClickListener(this);
		
		// getData and initView must both run before setData, which writes the fetched strings into
		// the views that initView looks up.
		getData();
		
		initView();
		
		setData();
		
	}
	
	/**
	 * Requires the launching intent to carry extras, since getExtras() is dereferenced without a
	 * check. Keys are read as spelled, including the "doctro_" ones, so senders must use the same
	 * keys; a missing key leaves its field null.
	 */
	void getData()
	{
		Intent intent=getIntent();
		name=intent.getExtras().getString("doctor_name");
		avatar=intent.getExtras().getString("doctor_avatar");
		grade_str=intent.getExtras().getString("doctro_grade_str");
		
		time=intent.getExtras().getString("doctro_yue_time");
		address=intent.getExtras().getString("doctro_address");
		info=intent.getExtras().getString("doctro_address_info");
		order_id=intent.getExtras().getString("doctro_order_id");
		clinic=intent.getExtras().getString("doctor_clinic");
		
	}
	
	private void initView() 
	{
		logoCircleImageView=(CircleImageView) findViewById(R.id.reservation_logo_imageView);
		nameTextView=(TextView) findViewById(R.id.doctor_message_name_textView);
		gradeTextView=(TextView) findViewById(R.id.doctor_message_grade_textView);
		
		timeTextView=(TextView) findViewById(R.id.reservation_time_textView);
		clinicTextview=(TextView) findViewById(R.id.reservation_clinic_textView);
		infoTextView=(TextView) findViewById(R.id.reservation_info_textView);
	}
	
	void setData()
	{
		// The placeholder drawable covers the case where no avatar is given or it has not loaded
		// yet.
		mImgLoad.loadImg(logoCircleImageView, avatar, R.drawable.default_grid);
		// Each text is written only when checkStr accepts it; otherwise the view keeps its layout
		// text.
		if(StringUtil.checkStr(name))
		{
			nameTextView.setText(name);
		}
		if(StringUtil.checkStr(grade_str))
		{
			gradeTextView.setText(grade_str);
		}
		if(StringUtil.checkStr(time))
		{
			timeTextView.setText(time);
		}
		if(StringUtil.checkStr(clinic))
		{
			clinicTextview.setText(clinic);
		}
		if(StringUtil.checkStr(address))
		{
			infoTextView.setText("地址："+address);
		}
		if(StringUtil.checkStr(info))
		{
			// Appends on a new line after the view's current text, so when an address was set the
			// result is the address line followed by the info line.
			infoTextView.setText(infoTextView.getText().toString()+"\r\n"+"介绍："+info);
		}
		
	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.leftTxt:
			finish();
			break;
		case R.id.home_linearLayout:
			StackList.clearStackActivity(StackList.detaillist);
			IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
			break;
		case R.id.look_dingdan_linearLayout:
			// With no connection the tap only shows a toast and nothing is cleared or opened.
			if(!NetworkUtil.isConnected(mActivity))
			{
				ToastUtil.showToast(mActivity,R.string.network_exception,true);
				break;
			}
			// The main screen is launched first and the order page second, carrying order_id under
			// the key the order screen reads.
			StackList.clearStackActivity(StackList.detaillist);
			IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
			
			Bundle bundle=new Bundle();
			bundle.putString("order_id", order_id);
			IntentUtil.activityForward(mActivity, WaitingPayOrderActivity.class, bundle, false);

			break;
		default:
			break;
		}
	}
	
	/**
	 * Left empty so the back key does nothing; the user leaves only through the two buttons.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
	
	
}
