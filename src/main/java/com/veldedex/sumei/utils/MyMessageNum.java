/*
 * Fetches three counts through ShouyeListService.getMyMessageNum in a background task and reflects
 * them in badge TextViews. The one-view constructor switches type to MY_RED_POINT, where a single
 * dot appears if any count is positive. The three-view constructor keeps MY_ALL_POINT and sets
 * each badge separately. Both constructors skip the request and hide their views when
 * UserData.userId fails StringUtil.checkStr.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.net.service.ShouyeListService;

public class MyMessageNum {

    public static final int MY_RED_POINT = 0;
    public static final int MY_ALL_POINT = 1;
    /**
     * Decides in onPostExecute which views are touched; each constructor assigns only its own
     * views, so the other set stays null.
     */
    int type = MY_ALL_POINT;

    ShouyeListService service;
    Activity mActivity;
    TextView redPoint;

    public MyMessageNum(Activity activity, TextView redTextView)
    {
        mActivity = activity;
        service = new ShouyeListService(mActivity);
        redPoint = redTextView;
        type = MY_RED_POINT;
        if(StringUtil.checkStr(UserData.userId)) {
            new pointAsy().execute();
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    private TextView messagePoint;
    private TextView orderPoint;
    private TextView commentPoint;
    public MyMessageNum(Activity activity, TextView messageTextView, TextView commentTextView, TextView orderTextView){
        mActivity = activity;
        service = new ShouyeListService(mActivity);
        messagePoint = messageTextView;
        commentPoint = commentTextView;
        orderPoint = orderTextView;

        if(StringUtil.checkStr(UserData.userId)) {
            new pointAsy().execute();
        } else {
            messagePoint.setVisibility(View.GONE);
            commentPoint.setVisibility(View.GONE);
            orderPoint.setVisibility(View.GONE);
        }
    }

    private class pointAsy extends AsyncTask<Void,Void,int[]>{

        @Override
        protected int[] doInBackground(Void... voids) {
            return service.getMyMessageNum();
        }

        @Override
        protected void onPostExecute(int[] num) {
            super.onPostExecute(num);
            if(type == MY_RED_POINT) {
                if(num == null) {
                    redPoint.setVisibility(View.GONE);
                } else {
                    // A non-null result must have at least three elements; the dot is hidden only
                    // when all three are zero or negative.
                    if (num [0] <= 0 && num[1] <= 0 && num[2] <= 0) {
                        redPoint.setVisibility(View.GONE);
                    } else {
                        redPoint.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if(num == null){
                    messagePoint.setVisibility(View.GONE);
                    commentPoint.setVisibility(View.GONE);
                    orderPoint.setVisibility(View.GONE);
                } else {
                    // Index 0 feeds messagePoint, index 1 orderPoint and index 2 commentPoint,
                    // which differs from the constructor's parameter order of message, comment,
                    // order.
                    if(num[0] > 0) {
                        messagePoint.setText(getNum(num[0]));
                        messagePoint.setVisibility(View.VISIBLE);
                    } else {
                        messagePoint.setVisibility(View.GONE);
                    }

                    if(num[1] > 0) {
                        orderPoint.setText(getNum(num[1]));
                        orderPoint.setVisibility(View.VISIBLE);
                    } else {
                        orderPoint.setVisibility(View.GONE);
                    }

                    if(num[2] > 0) {
                        commentPoint.setText(getNum(num[2]));
                        commentPoint.setVisibility(View.VISIBLE);
                    } else {
                        commentPoint.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Formats a badge count as its digits below 10 and as "N" otherwise, so 7 gives "7" and 25
     * gives "N".
     */
    String getNum(int num){
        String n;
        if(num < 10) {
            n = num + "";
        } else {
            n = "N";
        }
        return n;
    }
}
