/*
 * Shows a full-screen report popup for a topic or comment and submits the chosen reason.
 * showPopupWindow inflates the layout, shows it at the bottom of root, and attaches a
 * ClickListener holding topic_id and c_id to each of six reason rows. Taps on the content view
 * outside those rows close the popup. A row tap closes the popup and starts AsySend with that
 * row's fixed reason text. AsySend posts the reason through HuifuService.jubao off the main thread
 * behind a ProgressDialog and, on a non-null reply, shows a toast and dismisses the popup.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldedex.sumei.R;
import com.veldedex.sumei.net.service.HuifuService;

public class ReviewJubaoUtil {

    private static final String TAG = "ReviewJubaoUtil";

    /**
     * 展示popuwindow
     */
    public static void showPopupWindow(final Activity activity, View root, String topic_id, String c_id){


        //处理popuwindow 显示内容
        final PopupWindow poup = initPopuptWindow(activity);
        // MATCH_PARENT, so the popup covers the whole window, and taps on its background
        // reach the content view's close listener.
        poup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        poup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        poup.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        // Row listeners make those rows clickable, so their taps are consumed there and do not
        // reach the content-view listener added below.
        setClickListener(activity,poup,topic_id,c_id);

            //添加pop窗口关闭事件
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poup.isShowing()) {
                    poup.dismiss();
                }
            }
        };
        // Taps outside the rows land on the full-screen content view and close the popup.
        poup.getContentView().setOnClickListener(l);

    }

    /**
     * 初始化popuwindow
     * @param activity
     * @return
     */
    private static PopupWindow initPopuptWindow(Activity activity){

        //获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.review_jubao, null,
                false);
        //创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // A background drawable is set so the focusable popup can handle back-key and
        // outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return  popupWindow;
    }

    private static void setClickListener(Activity activity, final PopupWindow poup, String topic_id, String c_id){

        View view = poup.getContentView();

        view.findViewById(R.id.jubao_type_liearlayout1).setOnClickListener(new ClickListener(
                activity,poup,topic_id,c_id
        ));
        view.findViewById(R.id.jubao_type_liearlayout2).setOnClickListener(new ClickListener(
                activity,poup,topic_id,c_id
        ));

        view.findViewById(R.id.jubao_type_liearlayout3).setOnClickListener(new ClickListener(
                activity,poup,topic_id,c_id
        ));

        view.findViewById(R.id.jubao_type_liearlayout4).setOnClickListener(new ClickListener(
                activity,poup,topic_id,c_id
        ));

        view.findViewById(R.id.jubao_type_liearlayout5).setOnClickListener(new ClickListener(
                activity,poup,topic_id,c_id
        ));

        view.findViewById(R.id.jubao_type_liearlayout6).setOnClickListener(new ClickListener(
                activity,poup,topic_id,c_id
        ));
    }

    private static void dissPoup(PopupWindow poup){
        if(poup != null && poup.isShowing())
            poup.dismiss();
    }

    /**
     * Each instance sends one report, capturing the ids, the reason text and the popup at
     * construction.
     */
    static class AsySend extends AsyncTask<Object,Object,String>
    {
        private Activity mActivity;
        private HuifuService service;
        private String topic_id;
        private String c_id;
        private String body;
        ProgressDialog pd;
        PopupWindow poup;

        public AsySend(Activity activity, String topic_id, String c_id, String body, PopupWindow poup){
            this.mActivity = activity;
            this.service = new HuifuService(activity);
            this.topic_id = topic_id;
            this.c_id = c_id;
            this.body = body;
            this.poup = poup;
            // The dialog is created and shown in the constructor, so AsySend must be constructed
            // on the UI thread, as ClickListener does.
            pd = new ProgressDialog(activity);
            pd.show();
        }

        @Override
        protected String doInBackground(Object... objects) {
            service.setNeedCach(false);

            return service.jubao(topic_id,c_id,body);
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            super.onPostExecute(s);
            // A null reply from jubao is treated as failure: no toast is shown and the popup is
            // left alone.
            if(s != null) {
                ToastUtil.showToast(mActivity,0,"举报成功",true);
            }if(s != null) {
                poup.dismiss();
            }
        }
    }

    private static class ClickListener implements View.OnClickListener{

        PopupWindow mPopupWindow;
        Activity mActivity;
        String topic_id;
        String c_id;

        ClickListener(Activity activity, PopupWindow poup, String topic_id, String c_id){
            mPopupWindow = poup;
            mActivity = activity;
            this.topic_id = topic_id;
            this.c_id = c_id;
        }

        @Override
        public void onClick(View v) {

            // The popup is closed first, so the sheet disappears as soon as a reason is picked,
            // before the request finishes.
            ReviewJubaoUtil.dissPoup(mPopupWindow);

            // Each listener is attached to one row, so the row's id selects the reason text sent;
            // an id with no case sends nothing.
            switch (v.getId()){
                case R.id.jubao_type_liearlayout1:
                    new AsySend(mActivity,topic_id,c_id,"垃圾广告", mPopupWindow).execute();
                    break;
                case R.id.jubao_type_liearlayout2:
                    new AsySend(mActivity,topic_id,c_id,"色情内容", mPopupWindow).execute();
                    break;
                case R.id.jubao_type_liearlayout3:
                    new AsySend(mActivity,topic_id,c_id,"违规拉客", mPopupWindow).execute();
                    break;
                case R.id.jubao_type_liearlayout4:
                    new AsySend(mActivity,topic_id,c_id,"人身攻击", mPopupWindow).execute();
                    break;
                case R.id.jubao_type_liearlayout5:
                    new AsySend(mActivity,topic_id,c_id,"虚假案例", mPopupWindow).execute();
                    break;
                case R.id.jubao_type_liearlayout6:
                    new AsySend(mActivity,topic_id,c_id,"其它", mPopupWindow).execute();
                    break;
            }
        }
    }

}
