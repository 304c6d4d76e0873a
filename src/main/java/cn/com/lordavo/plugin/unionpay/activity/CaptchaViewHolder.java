/*
 * Groups the card image, error and loading views that CaptchaLoader looks up and later passes back
 * to the activity.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * 卡片图片区域的控件
 */
class CaptchaViewHolder {
	ImageView imageView;
	View errorView;
	View loadingView;
}
