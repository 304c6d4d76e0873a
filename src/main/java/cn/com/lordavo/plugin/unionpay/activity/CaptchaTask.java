/*
 * Background thread that downloads the bitmap at the reply's image URL into the activity's
 * cardImage field. It then asks the activity to show it on the UI thread, after the field has been
 * written.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import cn.com.lordavo.plugin.unionpay.entity.ResponseEntity;
import cn.com.lordavo.plugin.unionpay.system.HttpEngine;

/**
 * 下载卡片图片后显示
 */
class CaptchaTask extends Thread {

	final AddCardInfoActivity owner;
	final ResponseEntity entity;
	final CaptchaViewHolder holder;

	CaptchaTask(AddCardInfoActivity activity, ResponseEntity entity, CaptchaViewHolder holder) {
		owner = activity;
		this.entity = entity;
		this.holder = holder;
	}

	@Override
	public void run() {
		owner.cardImage = HttpEngine.loadBitmap(entity.getImageUrl());
		owner.runOnUiThread(new Runnable() {
			public void run() {
				owner.showCardImage(holder);
			}
		});
	}
}
