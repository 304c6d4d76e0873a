package com.veldedex.sumei.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldedex.sumei.Interface.HuiReturn;
import com.veldedex.sumei.R;
import com.veldedex.sumei.net.service.HuifuService;

/**
 * Input popup for a reply to a floor or to one of its replies (c_id). The text is sent with
 * HuifuService.HuifuFloor, and the new reply's JSON goes back through HuiReturn.HuiBack(pos, reply).
 */
public class ReviewPinglunUtil {

    /**
     * 展示popuwindow
     */
    public static void showPopupWindow(final Activity activity, View root, final String topic_id, final String c_id, final HuiReturn hui, final int pos){

        View view = LayoutInflater.from(activity).inflate(R.layout.review_pinglun, null, false);
        final PopupWindow poup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        poup.setBackgroundDrawable(new BitmapDrawable());
        poup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        poup.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        final EditText editText = (EditText) view.findViewById(R.id.review_pinglun_editText);
        //添加pop窗口关闭事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poup.dismiss();
            }
        });
        view.findViewById(R.id.review_pinglun_send_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = editText.getText().toString();
                if (!StringUtil.checkStr(body)) {
                    ToastUtil.showToast(activity, 0, "请输入回复内容", true);
                    return;
                }
                new AsySend(activity, topic_id, c_id, body, hui, pos, poup).execute();
            }
        });
    }

    /**
     * Sends the reply off the UI thread; on a reply from the server the popup closes and the
     * caller gets it. A failed send keeps the popup and its text (HuifuFloor shows the error).
     */
    static class AsySend extends AsyncTask<Object, Object, String> {
        private Activity mActivity;
        private String topic_id, c_id, body;
        private HuiReturn hui;
        private int pos;
        private PopupWindow poup;
        ProgressDialog pd;

        AsySend(Activity activity, String topic_id, String c_id, String body, HuiReturn hui, int pos, PopupWindow poup) {
            mActivity = activity;
            this.topic_id = topic_id;
            this.c_id = c_id;
            this.body = body;
            this.hui = hui;
            this.pos = pos;
            this.poup = poup;
            pd = new ProgressDialog(activity);
            pd.show();
        }

        @Override
        protected String doInBackground(Object... objects) {
            HuifuService service = new HuifuService(mActivity);
            service.setNeedCach(false);
            return service.HuifuFloor(topic_id, c_id, body);
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            super.onPostExecute(s);
            if (s != null) {
                poup.dismiss();
                hui.HuiBack(pos, s);
            }
        }
    }
}
