package com.veldedex.sumei.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Turns broadcasts into handler messages: what 12 carries the sort value string, and what 1
 * carries the whole extras Bundle. The search action is received but ignored.
 */
public class GoodsListReceiver extends BroadcastReceiver {
    private Handler mHandler;

    public GoodsListReceiver(Handler mTHandler) {
        this.mHandler = mTHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Extras must be present, since getString is called on the bundle without a null check.
        if ("com.ymall.presentshop.goodsinfo.sort.action".equals(action)) {
            Bundle bundle = intent.getExtras();
            String sortValue = bundle.getString("sortvalue");
            Message msg = new Message();
            msg.what = 12;
            msg.obj = sortValue;
            mHandler.sendMessage(msg);
        } else if ("com.ymall.presentshop.goodsinfo.action".equals(action)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = intent.getExtras();
            mHandler.sendMessage(msg);
        } else if ("com.ymall.presentshop.goodsinfo.search.action".equals(action)) {
        }
    }
}
