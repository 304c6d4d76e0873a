/*
 * Binding screen for the QQ share platform. A single switch image shows whether the platform's
 * stored token is non-empty. Tapping it starts authorization when there is no token and removes
 * the account when there is one. initBindView re-reads the token in onResume and in each
 * PlatformActionListener callback, so the switch always reflects the stored state rather than the
 * reported outcome.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;

/**
 * @Title:AcountSettingActivity
 * @Description:账号设置界面
 */
public class AcountSettingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	private static final String TAG = "AccountSettingActivity";
	private ImageView sipButton1;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.account_setting);
		initView();
		// onInit runs from BaseActivity.onCreate, which comes before onResume, so the SDK is
		// initialised before initBindView first asks it for the platform.
		ShareSDK.initSDK(mContext);
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	
    	// Refreshing on every resume catches token changes made while another screen, such as the
    	// authorization page, was in front.
    	initBindView();
    }
	

	private void initView() {
		setCentreTextView(R.string.share_platform_bind);
		setLeftTextView(R.string.back, this);
		
		sipButton1 = (ImageView) findViewById(R.id.sipButton1);
		sipButton1.setOnClickListener(this);
	}
	/**
	 * 设置复选框选中状态
	 */
	private void setCheckboxBg(ImageView sipButton, boolean flag) {
		if (flag) {
			sipButton.setImageResource(R.drawable.switch_on);
		} else {
			sipButton.setImageResource(R.drawable.switch_off);
		}
	}
	
	/**
	 * 获取之前分享绑定状态
	 */
    private void initBindView() {
    	// 获得QQ平台操作实例  
		Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
		
		// A token that fails StringUtil.checkStr counts as unbound and shows switch_off.
		if (StringUtil.checkStr(qq.getDb().getToken())) {
			setCheckboxBg(sipButton1, true);
		} else {
			setCheckboxBg(sipButton1, false);
		}
    }
    
	/**
	 * 点击开关
	 */
 	@Override
 	public void onClick(View v) {
		switch (v.getId()) {
		// 开关
		case R.id.sipButton1:{
			// 获得QQ平台操作实例  
			Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
			
			// 判断用户是否已经授权
			if (!StringUtil.checkStr(qq.getDb().getToken())) {
				// The listener is set before authorize() so that completion, cancel and error all
				// come back to this activity.
				qq.setPlatformActionListener(this); // 设置授权事件回调
				qq.authorize();
			} else {
				// 删除授权信息  
				qq.removeAccount();
				// The switch is refreshed right after removeAccount, without waiting for a
				// callback.
				this.initBindView();
			}
			
			break;
		}
		// leftTxt is registered with this listener by setLeftTextView in initView.
		case R.id.leftTxt:
			finish();
			break;
			
		default:
			break;
		}

	}


	@Override
	public void onCancel(Platform arg0, int arg1) {
		// All three callbacks re-read the token instead of using their arguments, so success and
		// failure are handled the same way.
		this.initBindView();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		this.initBindView();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		this.initBindView();
	}
	
}
