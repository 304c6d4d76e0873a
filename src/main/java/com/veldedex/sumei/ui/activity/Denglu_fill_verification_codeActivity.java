/*
 * SMS code step for either registration or login, chosen by the "way" extra. On start it disables
 * the resend text, and a Timer ticks once a second, counting time down from 60 and re-enabling
 * resend at zero. AsyTime asks for a new code and, on a non-null reply, resets the countdown. The
 * next-step button validates the typed code, and AsytaskPost submits it with type "reg" or
 * "login", handing the reply to LoginAfterForward. The back text asks for confirmation before
 * closing, and onDestroy cancels the timer.
 */
package com.veldedex.sumei.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ParamsValue;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.net.service.RegLoginJsonService;
import com.veldedex.sumei.utils.AnimationUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.Timer;
import java.util.TimerTask;

public class Denglu_fill_verification_codeActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * 输入验证码
     **/
    private static final String TAG = "Denglu_fill_verification_codeActivity";
    private String user_phone;
    private TextView PhoneNumber_text;
    private EditText fill_verification_code_text;
    private String code;
    private RegLoginJsonService regLoginService;
    private int way;
    JsonDataService dataService;
    Timer timer;
    TextView timeTextView;

    /**
     * Seconds left before resend is allowed. startTime writes this value, and the timer task reads
     * and decrements it on the UI thread.
     */
    int time = 60;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.denglu_fill_verification_code);
        setLeftTextView(R.string.back, this);
        // Needs extras with "phone" and "way". The way value is compared with REG_WAY and
        // LOGIN_WAY to pick both the submit type and the resend request.
        user_phone = getIntent().getExtras().getString("phone");
        way = getIntent().getExtras().getInt("way");
        layoutSet();
        regLoginService = new RegLoginJsonService(mActivity);
        timeTextView = (TextView) findViewById(R.id.time_textView);
        timeTextView.setOnClickListener(this);
        dataService = new JsonDataService(mContext);

        // startTime must run after timeTextView is found above, because it recolors and disables
        // that view. The first tick follows one second after scheduling.
        startTime();
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    public void layoutSet() {
        setCentreTextView(R.string.fill_code);
        setLeftBtnBg(R.string.back, this);
        PhoneNumber_text = (TextView) findViewById(R.id.your_phone_number);
        PhoneNumber_text.setText(user_phone);
        fill_verification_code_text = (EditText) findViewById(R.id.fill_verification_in);
        findViewById(R.id.verification_next_step).setOnClickListener(this);
        StackList.loginlist.add(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxt:
                backDiolog();
                break;
            case R.id.verification_next_step:
                code = fill_verification_code_text.getText().toString();
                YokaLog.d(TAG, "填写验证码way is " + way);
                // Non-numeric input is refused with a shake. The empty-input toast below is
                // reached only when isNumeric accepts the text and checkStr does not. A way
                // matching neither constant sends nothing.
                if (!StringUtil.isNumeric(code)) {
                    AnimationUtil.shake(mActivity, fill_verification_code_text);
                    ToastUtil.showToast(this, 0, "你填写的验证码有误哦，重新输入吧", true);
                } else if (StringUtil.checkStr(code)) {
                    // 注册 验证码验证
                    if (ParamsValue.REG_WAY == way) {
                        new AsytaskPost(user_phone, code, "reg").execute();
                    } else if (ParamsValue.LOGIN_WAY == way) {
                        // 登录 验证码提交及登录
                        new AsytaskPost(user_phone, code, "login").execute();
                    }
                } else {
                    ToastUtil.showToast(this, R.string.input_empty, null, true);
                }
                break;
            // 重新获取时间
            case R.id.time_textView:
                new AsyTime(user_phone).execute();
                break;
        }
    }

    /* 后退对话框 */
    private void backDiolog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("确定取消并返回？");
        // The positive "等待" button only closes the dialog, while the negative "返回" button finishes
        // the screen.
        builder.setPositiveButton("等待",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("返回",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        Dialog Alertdialog = builder.create();
        Alertdialog.show();
    }

    private class AsytaskPost extends MyAsyncTask {
        private String user_name;
        private String type;

        /**
         * doInBackground sends the activity's code field, which onClick assigns just before
         * creating this task.
         */
        public AsytaskPost(String user_name, String code, String type) {
            this.user_name = user_name;
            this.type = type;
        }

        @Override
        protected String doInBackground(Object... params) {
            return regLoginService.sendSms_verify(user_name, code, type);
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            YokaLog.d(TAG, "data is " + data);
            regLoginService.LoginAfterForward((String) data, user_name,
                    mActivity);
        }
    }

    private class AsyTime extends MyAsyncTask {
        private String user_name;

        public AsyTime(String user_name) {
            this.user_name = user_name;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Registration resends through CreatNewAcount; any other way requests a "login" SMS
            // code.
            if (ParamsValue.REG_WAY == way) {
                return dataService.CreatNewAcount(user_name);
            } else {
                return dataService.getSmsVerify(user_name, "login");
            }
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            // Only a non-null reply restarts the countdown; otherwise the resend text stays
            // enabled.
            if (data != null) {
                startTime();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so the task no longer posts updates to this screen after it is
        // destroyed.
        timer.cancel();
    }

    /**
     * Resetting time while the timer keeps running restarts the countdown. The view stays disabled
     * until the task sees time reach zero.
     */
    private void startTime() {
        time = 60;
        timeTextView.setTextColor(getResources().getColor(R.color.detail_desc_color));
        timeTextView.setEnabled(false);
    }

    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // The task runs on the Timer's own thread, so view updates and the shared time counter
            // are handled on the UI thread instead.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeTextView.setText("接收短信大约需要" + time + "秒");
                    // The shown value is taken before the decrement. Starting from 60, ticks show
                    // 60, 59 … 1, and on the tick showing 1 time becomes 0. After about 60 seconds
                    // the label therefore switches to the resend text and is enabled. Later ticks
                    // push time negative, but each one overwrites the countdown text within the
                    // same run.
                    time--;
                    if (time <= 0) {
                        timeTextView.setText("重新获取验证码");
                        timeTextView.setTextColor(getResources().getColor(R.color.login_btn_default_color));
                        timeTextView.setEnabled(true);
                    }
                }
            });

        }
    };

}
