/*
 * Shows a full-screen bottom popup with two choices, camera or gallery. The chosen one is started
 * for a result. Each tap in the popup, including the backdrop and cancel, dismisses it first; only
 * the two choice buttons go on to start anything.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.veldedex.sumei.R;

import java.io.File;

/**
 * Offers to take a photo (request 1, saved as dalingUpImg/camera.jpg) or to pick one from the
 * gallery (request 2); the result comes back to the fragment when one is given, else to the
 * activity, whose onActivityResult then crops it.
 */
public class ChooseCameraPopuUtil {
	public static void showPopupWindow(final Fragment fragment, final Activity activity, View rootview) {
		View view = LayoutInflater.from(activity).inflate(R.layout.choose_camera_pic_way, null);
		// Fills the screen and takes focus, so the backdrop around the choices can catch taps.
		final PopupWindow poup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A background is needed so the popup reacts to outside touches and the back key.
		poup.setBackgroundDrawable(new BitmapDrawable());
		poup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before any branch, so backdrop and cancel taps close the popup and
				// then return in the final else.
				poup.dismiss();
				Intent intent;
				int requestCode;
				if (v.getId() == R.id.take_camera_pic) {
					File dir = new File(Environment.getExternalStorageDirectory() + "/dalingUpImg");
					// Creates the folder if needed so the camera app has somewhere to write.
					dir.mkdirs();
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera app writes the full photo to this file. The
					// receiver then reads the photo from that file, not from the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "camera.jpg")));
					requestCode = 1;
				} else if (v.getId() == R.id.choose_album_pic) {
					// Keeps the gallery pick to image types.
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					requestCode = 2;
				} else {
					return;
				}
				// Started through the fragment when one is given, so the result reaches the
				// fragment's onActivityResult; the activity is used only when fragment is null.
				if (fragment != null) {
					fragment.startActivityForResult(intent, requestCode);
				} else {
					activity.startActivityForResult(intent, requestCode);
				}
			}
		};
		// Tapping the backdrop matches no branch, so it only dismisses.
		view.setOnClickListener(click);
		view.findViewById(R.id.take_camera_pic).setOnClickListener(click);
		view.findViewById(R.id.choose_album_pic).setOnClickListener(click);
		view.findViewById(R.id.cancle_query).setOnClickListener(click);
	}
}
