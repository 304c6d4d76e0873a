/*
 * Entry screen with two paths: the login text opens Denglu_enterActivity, the register text opens
 * RegisterActivity, and the back text closes the screen.
 */
package com.veldedex.sumei.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.utils.IntentUtil;

public class Denglu_enter_registerAcyivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.denglu_enter_register);
        setLeftTextView(R.string.back,this);
        hideRightBtn();
        setCentreTextView(R.string.enter_regiser);
        findViewById(R.id.login_text).setOnClickListener(this);
        findViewById(R.id.register_text).setOnClickListener(this);
        // Adds this screen to the shared StackList.loginlist, as the other login-flow screens do.
        StackList.loginlist.add(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.leftTxt:
            finish();
            break;
        case R.id.login_text:
            // Neither forward passes a bundle, so the next screen gets no phone or way extras from
            // here.
            IntentUtil.activityForward(mActivity, Denglu_enterActivity.class, null, false);
            break;
        case R.id.register_text:
            IntentUtil.activityForward(mActivity, RegisterActivity.class, null, false);
            break;
            }
    }
}
