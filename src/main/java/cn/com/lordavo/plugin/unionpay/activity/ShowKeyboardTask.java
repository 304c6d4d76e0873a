/*
 * Polls every 100 ms until the activity's started flag is set, then opens the soft keyboard for
 * whichever view holds focus, doing so on the UI thread.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;

/**
 * 回到添加卡界面后，等界面恢复再为当前输入框弹出键盘
 */
class ShowKeyboardTask implements Runnable {

	final AddCardInfoActivity owner;

	ShowKeyboardTask(AddCardInfoActivity activity) {
		owner = activity;
	}

	public void run() {
		// The wait also ends when alive turns false, but the UI post still happens afterwards.
		while (!owner.started && owner.alive) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		owner.runOnUiThread(new Runnable() {
			public void run() {
				View focus = owner.getCurrentFocus();
				if (focus != null) {
					owner.inputMethodManager.showSoftInput(focus, 0);
				}
			}
		});
	}
}
