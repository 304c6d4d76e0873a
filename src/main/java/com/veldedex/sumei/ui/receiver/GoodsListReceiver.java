/*
 * Turns goods-list broadcasts into messages on the Handler given at construction, so they are
 * handled on that handler's thread.
 */
package com.veldedex.sumei.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.constants.ParamsValue;

public class GoodsListReceiver extends BroadcastReceiver {
    private Handler mHandler;

    public GoodsListReceiver(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ActionString.GOODS_INFO_SORT_ACTION.equals(action)) {
            Bundle bundle = intent.getExtras();
            // The sort value travels as the string extra named sortvalue and becomes the message
            // object under GOODSLIST_SORT.
            String sortValue = bundle.getString("sortvalue");
            Message msg = new Message();
            msg.what = ParamsValue.GOODSLIST_SORT;
            msg.obj = sortValue;
            mHandler.sendMessage(msg);
        } else if (ActionString.GOODS_INFO_ACTION.equals(action)) {
            Message msg = new Message();
            // Detail broadcasts pass their whole extras bundle with what set to 1; search
            // broadcasts are matched but produce no message.
            msg.what = 1;
            msg.obj = intent.getExtras();
            mHandler.sendMessage(msg);
        } else if (ActionString.GOODS_INFO_SEARCH_ACTION.equals(action)) {
        }
    }
}
