/*
 * Collects a bank card number, a phone number and, when enabled, a four-character code, then
 * validates them and hands the submission to a SubmitTask thread while a wait dialog is shown.
 * onCreate binds the views in initViews, records the activity in the static instance field and in
 * the shared Configure.activitys list, then starts a CaptchaLoader thread. Captcha results come
 * back through checkResponse, which parses the reply and either starts a CaptchaTask or shows the
 * error view. showCardImage then picks the image or error view by whether cardImage is set.
 * Background tasks all receive this activity as a constructor argument, and alive is cleared in
 * onDestroy.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.lordavo.plugin.unionpay.util.AppExitUtils;
import cn.com.lordavo.plugin.unionpay.util.ConfigChecker;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;
import cn.com.lordavo.plugin.unionpay.decoder.ResponseParser;
import cn.com.lordavo.plugin.unionpay.entity.ResponseEntity;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import cn.com.lordavo.plugin.unionpay.system.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class AddCardInfoActivity extends Activity implements OnClickListener{
    //实例
    public static AddCardInfoActivity instance;
    /**
     * Set true in initViews and false in onDestroy, so it is true only between those two calls.
     */
    boolean alive;  //活跃的
    InputMethodManager inputMethodManager;
    
    //控件
    private Button nextButton;
    private Button supportCardButton; //支持的银行卡按钮
    EditText cardEdit;
    EditText phoneEdit;
    RelativeLayout valiteCodeLayout;
    EditText valiteCodeEdit;
    Button getCodeButton;
    Button getCodePromptButton;
    ProgressBar getCodeProgress;
    private Button returnButton;
    /**
     * When null, showCardImage shows the error view instead of the image.
     */
    Bitmap cardImage;
    /**
     * Filled by submitForm before any check runs, so it holds the last typed phone number even
     * when that number failed validation.
     */
    String phoneNo;
    boolean started;
    
    //常量
    private final String sendDataAction="handle_send_data";
    private final int msgSendData=1010;
    private final int msgError=1013;
    private final int msgSuccess=1102;      //成功
    
    ProgressDialog progressDialog;
    
    /**
     * With no phone typed, only a message is shown and no code is asked for. Otherwise hides both
     * code buttons and shows the progress bar before the countdown thread starts. The task
     * receives all three views.
     */
    final void startCountdown(Button button,ProgressBar progress,Button promptButton){
        if(ConfigChecker.isEmpty(phoneEdit.getText().toString())){
            AppExitUtils.showMessage(ResUtil.getStringId("warn_smscode_phonenumber_null",this), this);
            return;
        }
        button.setVisibility(View.GONE);
        promptButton.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        new Thread(new CountdownTask(this, button,progress,promptButton )).start();
    }
    /**
     * Exactly one of the holder's three views ends up visible: the image when cardImage is set,
     * otherwise the error view; the loading view is hidden in both cases.
     */
    final void showCardImage(CaptchaViewHolder holder){
        if(cardImage!=null){
            holder.imageView.setBackgroundDrawable(new BitmapDrawable(cardImage));
            holder.imageView.setVisibility(View.VISIBLE);
            holder.errorView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
        }else{
            holder.imageView.setVisibility(View.GONE);
            holder.errorView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
    }
    /**
     * Only a parsed entity whose respCode equals Constants.HTTP_SUCCESS starts a CaptchaTask. A
     * null entity or any other code hides the image and loading views and shows the error view.
     * Because equals is called on the constant, a null respCode also takes the error branch.
     */
    final void checkResponse(String response,CaptchaViewHolder holder){
        ResponseEntity responseEntity= new ResponseParser().parse(response);
        if(responseEntity!=null){
            if(Constants.HTTP_SUCCESS.equals(responseEntity.getRespCode())){
                new CaptchaTask(this, responseEntity,holder).start();
            }else{
                holder.imageView.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
                holder.errorView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.imageView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.errorView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Built during instance construction, so it already exists before onCreate runs.
     */
    Handler handler = new UiHandler(this);
      
    /**
     * 初始化控件事件
     */
    private void initViews(){
        // Configure.activitys is a shared static list created on first use. Every instance appends
        // itself here and leaves it in onDestroy.
        if(Configure.activitys==null){
            Configure.activitys=new ArrayList<Activity>();
        }
        Configure.activitys.add(this);
        
        // Each new instance overwrites this static reference.
        instance=this;
        alive=true;
        progressDialog=new ProgressDialog(this);
        String msg=this.getResources().getString(ResUtil.getStringId("warn_plase_wait", this));
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        returnButton=(Button)findViewById(ResUtil.getViewId("addcard_return_btn", this));
        cardEdit=(EditText)findViewById(ResUtil.getViewId("addcard_card_edt", this));
        phoneEdit=(EditText)findViewById(ResUtil.getViewId("addcard_phone_edt", this));
        nextButton=(Button)findViewById(ResUtil.getViewId("addcard_next_btn", this));
        supportCardButton=(Button)findViewById(ResUtil.getViewId("addcard_supportcard_btn", this));
        
        valiteCodeLayout=(RelativeLayout)findViewById(ResUtil.getViewId("addcard_valitecode_rl", this));
        valiteCodeEdit=(EditText)findViewById(ResUtil.getViewId("addcard_valitecode_edt", this));
        getCodeButton=(Button)findViewById(ResUtil.getViewId("addcard_getcode_btn", this));
        getCodeProgress=(ProgressBar)findViewById(ResUtil.getViewId("addcard_getcode_Pb", this));
        getCodePromptButton=(Button)findViewById(ResUtil.getViewId("addcard_getcode_prompt_btn", this));
        
        // This visibility also decides later whether submitForm requires the code.
        if(Configure.isValiteCodeShow){
            valiteCodeLayout.setVisibility(View.VISIBLE);
            startCountdown(getCodeButton,getCodeProgress,getCodePromptButton);
        }       
        
        AppExitUtils.requestInputFocus(cardEdit);
        
        getCodeButton.setOnClickListener(this);
        getCodePromptButton.setOnClickListener(this);       
        returnButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        supportCardButton.setOnClickListener(this);
    }
    
    /**
     * Checks run in a fixed order: card empty, card format, phone empty, phone format, then the
     * code if its row is visible. The first failure shows its message and returns, so at most one
     * message appears per press.
     */
    private void submitForm() {
        String bankCard = cardEdit.getText().toString().trim();
        // Spaces are stripped before checking, e.g. "6222 0000 1111" becomes "622200001111".
        bankCard=bankCard.replaceAll(" ", "");
        phoneNo = phoneEdit.getText().toString().trim();
        String valiteCodeStr=valiteCodeEdit.getText().toString().trim();
        if(bankCard==null||"".equals(bankCard)){
            AppExitUtils.showMessage(ResUtil.getStringId(ErrorMessages.getResName(Configure.bankCardNONull),this), this);
            return;
        }
        if(!ConfigChecker.checkCardNo(bankCard)){
            AppExitUtils.showMessage(ResUtil.getStringId(ErrorMessages.getResName(Configure.bankCardNoError),this), this);
            return;
        }
        if(phoneNo==null||"".equals(phoneNo)){
            AppExitUtils.showMessage(ResUtil.getStringId(ErrorMessages.getResName(Configure.bankPhoneNoNull),this), this);
            return;
        }
        if(!ConfigChecker.checkPhoneNo(phoneNo)){
            AppExitUtils.showMessage(ResUtil.getStringId(ErrorMessages.getResName(Configure.bankPhoneNoError),this), this);
            return;
        }
        
        // The code is checked only when the row is visible, which initViews does when
        // Configure.isValiteCodeShow is set.
        if(valiteCodeLayout.getVisibility()==View.VISIBLE){
            if(valiteCodeStr==null||"".equals(valiteCodeStr.trim())){
                AppExitUtils.showMessage(ResUtil.getStringId("warn_valitedcode_null",this), this);
                return;
            }
            // Exactly four characters are required before checkCode runs. For example, "12345"
            // fails on length alone, while a four-character entry still has to pass checkCode.
            if(valiteCodeStr.trim().length()==4){
                if(!ConfigChecker.checkCode(valiteCodeStr.trim())){
                    AppExitUtils.showMessage(ResUtil.getStringId("warn_valitedcode_error",this), this);
                    return;
                }
            }else{
                AppExitUtils.showMessage(ResUtil.getStringId("warn_valitedcode_error",this), this);
                return;
            } 
        }
        
        // The dialog is shown before the thread starts. The task gets the stripped card number and
        // the trimmed code; the phone number is not an argument and stays in phoneNo.
        this.showWaitDialog();
        new Thread(new SubmitTask(this, bankCard, valiteCodeStr)).start();
    }

    /**
     * 加载验证码线程
     */
    private void loadCaptcha(){
        new Thread(new CaptchaLoader(this)).start();
    }
    
    /**
     * 展示正在加载对话框
     */
    private void showWaitDialog(){
        // Covers a null field. The message is set again on every call either way.
        if(progressDialog==null){
            progressDialog=new ProgressDialog(this);
            String msg=this.getResources().getString(ResUtil.getStringId("warn_plase_wait",this));
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
        }
        String msg=this.getResources().getString(ResUtil.getStringId("warn_plase_wait",this));
        progressDialog.setMessage(msg);
        progressDialog.show();
    }
    
    /**
     * Looks at the most recent running task only. It returns true when that task's top activity
     * package does not contain this app's package name. This is a substring test, so "a.b.c"
     * counts as foreground for package "a.b".
     */
    public boolean isAppBackground(){
        boolean result=false;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        ComponentName topActivity = task.get(0).topActivity;
        if(!topActivity.getPackageName().contains(this.getPackageName())){
            result=true;
        }
        return result;
    }

    public void onClick(View v){
        if(v==this.returnButton){   //退出
            this.finish();
        }else if(v==this.supportCardButton){    //查看支持的银行卡
            Intent intent=new Intent(this,SupportBanksActivity.class);
            // PAY_TYPE is sent as the string "2", not as an int.
            intent.putExtra("PAY_TYPE", "2");
            // The keyboard is hidden for all three fields, since any of them may hold focus.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.cardEdit.getWindowToken(), 0); //强制隐藏键盘
            imm.hideSoftInputFromWindow(this.phoneEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(this.valiteCodeEdit.getWindowToken(), 0);
            this.startActivity(intent);
        }else if(v==this.nextButton){           //提交
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.cardEdit.getWindowToken(), 0); //强制隐藏键盘
            imm.hideSoftInputFromWindow(this.phoneEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(this.valiteCodeEdit.getWindowToken(), 0);
            submitForm();
        }else if(v==this.getCodeButton){        //获取验证码
            startCountdown(getCodeButton,getCodeProgress,getCodePromptButton);
        }else if(v==this.getCodePromptButton){  //获取验证码不能
            startCountdown(getCodeButton,getCodeProgress,getCodePromptButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);   //不显示标题栏
        // The layout must be set before initViews, since every findViewById there depends on it.
        this.setContentView(ResUtil.getLayoutId("plugin_unionpay_activity_addcard", this));//提供界面
        
        this.initViews();
        // Runs after initViews, so the loader thread starts only once the views and the instance
        // field are set.
        this.loadCaptcha();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive=false;
        // Relies on initViews having created the list; it removes only this instance.
        Configure.activitys.remove(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetched only here, so inputMethodManager stays null until the activity is first
        // restarted.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every return through onRestart starts a new ShowKeyboardTask. onResume, which follows, then
        // sets started.
        new Thread(new ShowKeyboardTask(this)).start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        started=true;
    }
    
    
}
