/*
 * Gives a view a solid background with rounded corners, from a color resource or a color string.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 圆角背景
 */
public class ViewYuanjiaoBg {
	public void setBg(Context context, ImageView view, int colorResId, int radius) {
		// Resolves the resource to a color value first.
		setBg(view, context.getResources().getColor(colorResId), radius);
	}

	/**
	 * @param color 服务器给的颜色，如"#ff6699"，无法解析时不设置
	 */
	public void setBg(TextView view, String color, int radius) {
		try {
			// parseColor throws on malformed or null text. That is caught and logged, and the view
			// keeps its old background.
			setBg(view, Color.parseColor(color), radius);
		} catch (Exception e) {
			YokaLog.e("ViewYuanjiaoBg", "color is " + color);
		}
	}

	private void setBg(View view, int color, int radius) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		// The radius is in pixels and applies to all four corners.
		bg.setCornerRadius(radius);
		view.setBackgroundDrawable(bg);
	}
}
