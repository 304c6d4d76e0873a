/*
 * Shows one of two panels from a single layout, picked by an int extra under pageTypeKey: value 1
 * shows only the card panel, and any other value, or no extra, shows the about panel. The about
 * panel gets a formatted version label and a button that opens the dialer with serverTel. Layout,
 * view and string ids are looked up by name at runtime through ResUtil. onCreate reads the extra,
 * sets visibility and wires the listeners, and onClick dispatches by comparing the clicked view
 * with the stored button fields.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.util.ResUtil;

public class AboutActivity extends Activity implements OnClickListener{
    //页面类型页面关键字
    public static String pageTypeKey="PAGE_TYPE";
    private int pageType=0;    //1:银行签印信息页,其他:关于页面
    
    //关于页面控件
    private RelativeLayout aboutLayout;
    private TextView versionText;
    private Button serverCallButton;
    private Button returnButton;
    //银行签印信息控件
    private LinearLayout cardLayout;
    /**
     * Used twice: formatted into the call button's label and passed to dialPhone, so the shown
     * number and the dialed number always match.
     */
    private final String serverTel="95516";
    
    /**
     * 打电话
     * @param tel 电话号码
     * @param context 上下文
     */
    private void dialPhone(String tel,Context context){
        Uri uri=Uri.parse("tel:"+tel);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent=new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    public void onClick(View v) {
        // serverCallButton is only assigned in the default branch; on page type 1 it stays null,
        // so this test never matches.
        if(v==this.serverCallButton){   //拨通客服电话
            dialPhone(this.serverTel, this);
        }else if(v==this.returnButton){
            this.finish();
        }
        
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);   //不显示标题栏
        this.setContentView(ResUtil.getLayoutId("plugin_unionpay_activity_about",this));//提供界面
        
        // A missing extra gives 0, which falls to the default (about) branch.
        this.pageType=this.getIntent().getIntExtra(AboutActivity.pageTypeKey, 0); //页面类型获取
        
        cardLayout=(LinearLayout)findViewById(ResUtil.getViewId("cvntwo_ll",this)); 
        aboutLayout=(RelativeLayout)findViewById(ResUtil.getViewId("about_rl",this));
        returnButton=(Button)findViewById(ResUtil.getViewId("about_return_btn",this)); 
        
        switch(this.pageType){
        default: //关于页面
            cardLayout.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.VISIBLE);
            versionText=(TextView)findViewById(ResUtil.getViewId("about_verison_tv",this));
            String formatStr=this.getResources().getString(ResUtil.getStringId("about_app_version",this));
            // The format string must hold one placeholder, which receives the version text.
            versionText.setText(String.format(formatStr, "1.1.0"));
            serverCallButton=(Button)findViewById(ResUtil.getViewId("about_servercall_btn",this));
            formatStr=this.getResources().getString(ResUtil.getStringId("about_server_tel",this));
            serverCallButton.setText(String.format(formatStr,this.serverTel));
            serverCallButton.setOnClickListener(this);
            break;
        case 1: //银行签印信息页
            cardLayout.setVisibility(View.VISIBLE);
            aboutLayout.setVisibility(View.GONE);
            break;
        }
        // Wired after the switch so both page types can be closed.
        returnButton.setOnClickListener(this);
    }
}
