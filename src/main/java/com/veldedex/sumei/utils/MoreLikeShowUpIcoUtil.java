/*
 * Fills a LinearLayout with scaled icon ImageViews built from the marked entries of a JSON array,
 * hiding the container when the array is null or empty; each call replaces the icons from the
 * previous call.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreLikeShowUpIcoUtil {

	public static void showUpIco(Context con, JSONArray sale_type_maps,
			LinearLayout up_ico_rl, ImageLoad imgLoad) {

		if (sale_type_maps == null|| sale_type_maps.length() <= 0) {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			up_ico_rl.setVisibility(View.INVISIBLE);
			return;

		} else {
			up_ico_rl.setVisibility(View.VISIBLE);
		}

		if (up_ico_rl.getChildCount() > 0)
			up_ico_rl.removeAllViews();
		

		for (int i = 0; i < sale_type_maps.length(); i++) {

			JSONObject jsonObject = sale_type_maps.optJSONObject(i);

			if (jsonObject == null) {
				continue;
			}

			// optBoolean yields false when the key is missing, so entries without a true mark are
			// skipped.
			boolean mark = jsonObject.optBoolean("mark");

			if (!mark) {
				continue;
			}

			jsonObject = jsonObject.optJSONObject("big");

			if (jsonObject == null) {
				continue;
			}

			String ico_url = jsonObject.optString("img");

			int w = jsonObject.optInt("w");
			int h = jsonObject.optInt("h");

			w = DisplayUtil.dipToPixel(w);
			h = DisplayUtil.dipToPixel(h);

			ImageView img = new ImageView(con);
			img.setId(i);

			// Icons are drawn at 40% of the pixel size converted from the entry's w and h; a
			// missing size reads as 0 and gives a zero-size view.
			LayoutParams params = new LayoutParams((int) (w * 0.4f),
					(int) (h * 0.4f));

			params.leftMargin = DisplayUtil.dipToPixel(5.0f);

			img.setLayoutParams(params);

			imgLoad.loadImg(img, ico_url, 0);

			up_ico_rl.addView(img);

		}

	}

}
