/*
 * Shows a full-screen popup with three rows for a review. One row calls HuiReturn.LookLandloar
 * with the opposite of look. Another opens the ReviewJubaoUtil report popup for id, anchored on
 * the same root, once UserLogin.getUserType returns true. The label of the toggle row is chosen
 * from look, and taps outside the rows close the popup.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldedex.sumei.Interface.HuiReturn;
import com.veldedex.sumei.R;

public class ReviewMoreUtil {

    private static final String TAG = "ReviewMoreUtil";

    /**
     * 展示popuwindow
     */
    public static void showPopupWindow(final Activity activity, View root, String id, HuiReturn hui, boolean look){


        //处理popuwindow 显示内容
        final PopupWindow poup = initPopuptWindow(activity);
        poup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        poup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        poup.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        // root is handed to the listeners so the report popup can be shown against the same
        // anchor.
        setClickListener(activity,poup,id,hui,look,root);

            //添加pop窗口关闭事件
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poup.isShowing()) {
                    poup.dismiss();
                }
            }
        };
        poup.getContentView().setOnClickListener(l);

    }

    /**
     * 初始化popuwindow
     * @param activity
     * @return
     */
    private static PopupWindow initPopuptWindow(Activity activity){

        //获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.review_more, null,
                false);
        //创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return  popupWindow;
    }

    private static void setClickListener(Activity activity, final PopupWindow poup, String id, HuiReturn hui,boolean look, View root){

        View view = poup.getContentView();

        view.findViewById(R.id.jubao_type_liearlayout1).setOnClickListener(new ClickListener(
                activity,poup,id,hui,look,root
        ));
        view.findViewById(R.id.jubao_type_liearlayout2).setOnClickListener(new ClickListener(
                activity,poup,id,hui,look,root
        ));

        view.findViewById(R.id.jubao_type_liearlayout3).setOnClickListener(new ClickListener(
                activity,poup,id,hui,look,root
        ));
        TextView textView = (TextView)view.findViewById(R.id.review_more_look_textView);
        // The label is picked from look, matching the !look value that the row passes to
        // LookLandloar.
        if(look){
            textView.setText("查看全部");
        }else {
            textView.setText("只看楼主");
        }
    }

    private static void dissPoup(PopupWindow poup){
        if(poup != null && poup.isShowing())
            poup.dismiss();
    }

    private static class ClickListener implements View.OnClickListener{

        PopupWindow mPopupWindow;
        Activity mActivity;
        String id;
        HuiReturn huiReturn;
        boolean look;
        View rootView;

        ClickListener(Activity activity, PopupWindow poup, String id, HuiReturn hui, boolean look,View root){
            mPopupWindow = poup;
            mActivity = activity;
            this.id = id;
            huiReturn = hui;
            this.look = look;
            rootView = root;
        }

        @Override
        public void onClick(View v) {

            // Every row tap closes this popup first; the first row has no case below, so it only
            // closes it.
            ReviewMoreUtil.dissPoup(mPopupWindow);

            switch (v.getId()){
                case R.id.jubao_type_liearlayout2:
                    // Passes the flipped flag back to the caller; the popup itself keeps no state
                    // between showings.
                    huiReturn.LookLandloar(!look);
                    break;
                case R.id.jubao_type_liearlayout3:
                    UserLogin login = new UserLogin(mActivity);
                    // The report popup opens only when getUserType returns true; otherwise the tap
                    // just closes this popup.
                    if(login.getUserType()){

                        // The review id is passed as topic_id with an empty c_id.
                        ReviewJubaoUtil.showPopupWindow(mActivity, rootView, id,"");
                        mPopupWindow.dismiss();
                    }
                    break;
            }
        }
    }

}
