/*
 * Confirmation screen shown after a payment. initParams copies goods and order extras into fields,
 * leaving them null when there is no extras bundle, and initView then hides both title buttons,
 * wires the home link, and fills price and order number only when present. The home link is the
 * way out, because onKeyDown consumes the back key. AsyInviteReq fetches a VersionMessage and logs
 * its share body.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.model.VersionMessage;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

public class ZhifuSuccessActivity extends BaseActivity implements View.OnClickListener{

	private View goforward_shouye;
	private String goodsname;
	private String	goodsnum;
	private String	goodsprice;
	private String order_id;
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.zhifu_success);
		initParams();
		initView();
	}

	private void initView() {
		hideLeftBtn();
		setCentreTextView("支付成功");
		hideRightBtn();
		goforward_shouye = findViewById(R.id.goforward_shouye);
		goforward_shouye.setOnClickListener(this);
		
		if(StringUtil.checkStr(goodsprice)){
			// The price is parsed to float and joined as text, so "99.50" shows as 99.5 and "100"
			// as 100.0 after the rmb prefix.
			float zhifuprice = Float.parseFloat(goodsprice);
			((TextView)findViewById(R.id.goods_price)).setText(mContext.getResources().getString(R.string.rmb)+zhifuprice);
		}
		// The order number line is set only when order_id passes StringUtil.checkStr; otherwise
		// the layout's text stays.
		if(StringUtil.checkStr(order_id)){
			((TextView)findViewById(R.id.order_id_textView)).setText("订单号："+order_id);
		}
	}
	
	private void initParams() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			goodsname = data.getString("goods_name");
			goodsnum = data.getString("goods_num");
			goodsprice = data.getString("goods_price");
			order_id = data.getString("order_id");
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goforward_shouye:
			// Forwards to the shop screen with no bundle.
			IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed on this page
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showPopuWindowShare(){
		new AsyInviteReq(mContext).execute();
	}
	
	
	private class AsyInviteReq extends MyAsyncTask{

		protected AsyInviteReq(Context context){
			
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// Tries the cached version data first and asks again with caching off only when that
			// returns null.
			JsonDataService jsonDataService = new JsonDataService(mContext);
			jsonDataService.setNeedCach(true);
			VersionMessage versionMessage = jsonDataService.getVersion();
			if (versionMessage == null) {
				jsonDataService.setNeedCach(false);
				versionMessage = jsonDataService.getVersion();
			}
			return versionMessage;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Nothing is shown on a null result; otherwise only the share body is logged.
			if(result != null){
				VersionMessage info = (VersionMessage) result;
				String shareTitle = info.shareTitle;
				String shareBody = info.shareBody;
				String download_url = info.android_link;

				YokaLog.e("share body", shareBody);
			}
		}
	}

}
