/*
 * Loads the terms and policy text in a background task when the screen opens and shows data.body
 * in clause_policy_Text. Error replies produce a toast, and the back button closes the screen.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.net.service.HelpJsonService;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Denglu_clause_policyActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.denglu_clause_policy);
		setCentreTextView(R.string.police);
		setLeftTextView(R.string.back, this);
		initData();
	}

	private void initData() {
		new AsyLoad().execute();
	}
	
	private class AsyLoad extends MyAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return new HelpJsonService(mActivity).getPolicyagreement();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result shows no message.
			if(result!=null){
				try {
					JSONObject jsonObject=new JSONObject((String)result);
					if(200==jsonObject.optInt("status")){
					JSONObject data=jsonObject.optJSONObject("data");
					// A missing data object becomes an empty body, so nothing is replaced.
					String body=data==null?"":data.optString("body");
					// An empty or missing body leaves the layout's existing text in place.
					if(StringUtil.checkStr(body)){
						((TextView)findViewById(R.id.clause_policy_Text)).setText(body);
					}
					}else{
						String error_detail = jsonObject.optString("error_detail");
						if (StringUtil.checkStr(error_detail)) {
							ToastUtil.showToast(mActivity, 0,	error_detail, true);
						}else{
							// Used when a non-200 reply has no error_detail.
							ToastUtil.showToast(mActivity, 0,"服务器出错啦", true);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the left button registers this listener, so any click closes the screen.
		finish();
		
	}

}
