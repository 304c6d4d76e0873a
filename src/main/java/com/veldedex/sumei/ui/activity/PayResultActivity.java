/*
 * Shows the outcome of a payment from an XML reply passed in the "xml" extra and, on success,
 * hands the cached goods details to the success screen. onResume parses the reply each time the
 * screen resumes, sets the icon and text, and records success in isZhifuSuccess. The confirm
 * button then reads that flag to either forward or simply finish.
 */
package com.veldedex.sumei.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.decoder.PayforOrderDecoder;
import cn.com.lordavo.plugin.unionpay.entity.PayforOrderXmlEntity;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.GoodsData;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;

/**
 * PayResultActivity
 * 处理支付的回调参数
 * 
 */
public class PayResultActivity extends Activity implements View.OnClickListener {
	
	private TextView mResulteTv;//支付结果
	private TextView mProductDescTv;//商品描述
	private Button mConfirmBtn;//完成
	private ImageView mResulteIv;
	/**
	 * Starts false, so a missing or empty XML reply leaves the confirm button on the finish path.
	 */
	private boolean isZhifuSuccess = false;//完成后操作
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderpay);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = this.getIntent();
		Bundle bundle = null;
		String respDesc = null;
		bundle = intent.getExtras();
		String xml = bundle.getString("xml");
		if(xml != null && !"".equals(xml)) {
			PayforOrderDecoder decoder = new PayforOrderDecoder();
			PayforOrderXmlEntity result = decoder.getParserData(xml);
			respDesc = result.getRespDesc();
			// Only the response code "0000" counts as paid; any other code shows the failure icon
			// and text.
			if("0000".equals(result.getRespCode())) {
				mResulteIv.setBackgroundResource(R.drawable.demo_order_successfulpage_icon);
				mResulteTv.setText(R.string.orderpay_result_succeed);//设置文字成功
				isZhifuSuccess = true;
			} else {
				mResulteIv.setBackgroundResource(R.drawable.demo_order_failurepage_icon);
				mResulteTv.setText(R.string.orderpay_result_fail);//设置失败
				isZhifuSuccess = false;
			}
		} else {
			mResulteIv.setBackgroundResource(R.drawable.demo_order_failurepage_icon);
			mResulteTv.setText(R.string.orderpay_result_fail);
		}
		// respDesc stays null when there was no XML, so the description is replaced only when a
		// decoded reply carried a non-empty one.
		if(StringUtil.checkStr(respDesc)) {
			mProductDescTv.setText(respDesc);
		}
	}

	/**
	 * 
	 * 初始化view对象
	 * 
	 */
	private void initView() {
		mProductDescTv = (TextView) this.findViewById(R.id.orderpay_orderdesction_tv);
		mConfirmBtn = (Button) this.findViewById(R.id.orderpay_confirm_btn);
		mResulteIv = (ImageView) this.findViewById(R.id.orderpay_resule_iv);
		mResulteTv = (TextView) this.findViewById(R.id.orderpay_resule_tv);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == mConfirmBtn) {
			if(isZhifuSuccess) { //支付成功
				forwardSuccess();
			} else {
				//返回上一界面
				finish();
			}
		}
	}    

	private void forwardSuccess() {
		// The bundle is filled before clearGoodsData runs; clearing first would hand null goods
		// fields to ZhifuSuccessActivity.
		Bundle bundle = new Bundle();
		bundle.putString("goods_img", GoodsData.goods_image);
		bundle.putString("goods_name", GoodsData.goods_name);
		bundle.putString("goods_num", GoodsData.goods_num);
		bundle.putString("goods_price", GoodsData.goods_price);
		bundle.putString("goods_id", GoodsData.goods_id);
		bundle.putString("order_id", GoodsData.order_sn);
		IntentUtil.activityForward(this, ZhifuSuccessActivity.class, bundle, true);
		clearGoodsData();//清除商品
	}
	
	private void clearGoodsData() {
		// Resets the static GoodsData fields so the next payment does not show this order's goods.
		GoodsData.goods_image = null;
		GoodsData.goods_name = null;
		GoodsData.goods_num = null;
		GoodsData.goods_price = null;
		GoodsData.goods_id = null;
		GoodsData.order_sn = null;
	}
}
