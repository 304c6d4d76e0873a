/*
 * Loads the count returned by getWaitingCommentOrder in a background task and shows it as a badge
 * on the given TextView. The badge is hidden when UserData.userId fails StringUtil.checkStr, in
 * which case no request is made, or when the count is zero.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.net.service.MyOrderJsonService;

import org.json.JSONArray;

public class MyCommendNum {

    MyOrderJsonService service;
    Activity mActivity;
    TextView pointTextView;

    public MyCommendNum(Activity activity, TextView textView)
    {
        mActivity = activity;
        service = new MyOrderJsonService(mActivity);
        pointTextView = textView;
        if(StringUtil.checkStr(UserData.userId)) {
            new pointAsy().execute();
        } else {
            pointTextView.setVisibility(View.GONE);
        }
    }


    private class pointAsy extends AsyncTask<Void,Void,Integer>{

        @Override
        protected Integer doInBackground(Void... voids) {
            JSONArray jsonArray = service.getWaitingCommentOrder();
            // The badge value is the number of entries in the returned array.
            return jsonArray.length();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            int num = integer;
            if(num > 0) {

                // Counts 1 to 9 show as digits; 10 or more collapse to "N", so 12 displays as N.
                if(num < 10)
                    pointTextView.setText(num + "");
                else {
                    pointTextView.setText("N");
                }
                pointTextView.setVisibility(View.VISIBLE);
            } else {
                pointTextView.setVisibility(View.GONE);
            }
        }
    }
}
