/*
 * Second step of an order review: it reads an order id and five float scores from the launching
 * intent, lets the user write text and attach up to eight cropped images, then submits everything
 * in a background task. Images arrive through onActivityResult. Camera (request 1) and gallery
 * (request 2) results go to a crop intent through startPhotoZoom. The crop result (request 3) is
 * decoded from size.jpg and appended to imgList, which the grid adapter receives through setData.
 * Grid taps either open the ChooseCameraPopuUtil popup or a delete popup that calls back
 * onDelectPic.
 */
package com.veldedex.sumei.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.veldedex.sumei.Interface.OnDelPicClick;
import com.veldedex.sumei.R;
import com.veldedex.sumei.db.StackList;
import com.veldedex.sumei.net.service.ZixunService;
import com.veldedex.sumei.ui.adapter.Zixun2ImgAdapter;
import com.veldedex.sumei.utils.ChooseCameraPopuUtil;
import com.veldedex.sumei.utils.DelCameraPopuUtil;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Comment2Activity extends BaseActivity implements View.OnClickListener,
		OnDelPicClick, AdapterView.OnItemClickListener {

	View root;
	EditText editText;
	GridView gridView;

	ProgressDialog pd;
	/**
	 * Decoded bitmaps in the order they were added; the adapter is handed this same list, and
	 * deletions remove from it by grid position.
	 */
	ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
	private String order_id;
	private float xiaoguo;
	private float fuwu;
	private float jiage;
	private float touming;
	private float bianli;
	/**
	 * Scores in fixed order: xiaoguo, fuwu, jiage, touming, bianli; filled in getData and sent
	 * unchanged by AsySend.
	 */
	private float[] point;

	Zixun2ImgAdapter adapter;
	private ZixunService service;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.zixun_2);
		setCentreTextView("点评(2/2)");
		setLeftTextView(R.string.back, this);
		setRightTextView("完成", this);

		editText = (EditText) findViewById(R.id.zixun_2_editText);
		root = findViewById(R.id.zixun_2_root_LinearLayout);

		gridView = (GridView) findViewById(R.id.zixun_2_gridView);
		adapter = new Zixun2ImgAdapter(mContext, mImgLoad);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(R.color.alltransparent);
		// getData needs the intent to carry extras, because getExtras() returns null otherwise; a
		// missing float key reads as 0.0f.
		getData();
		service = new ZixunService(mContext);
	}

	void getData() {
		Intent it = getIntent();
		order_id = it.getExtras().getString("order_id");
		xiaoguo = it.getExtras().getFloat("xiaoguo");
		fuwu = it.getExtras().getFloat("fuwu");
		jiage = it.getExtras().getFloat("jiage");
		touming = it.getExtras().getFloat("touming");
		bianli = it.getExtras().getFloat("bianli");
		point = new float[5];
		point[0] = xiaoguo;
		point[1] = fuwu;
		point[2] = jiage;
		point[3] = touming;
		point[4] = bianli;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			// Only the text is required; an empty imgList still submits.
			if (StringUtil.checkStr(editText.getText().toString())) {
				pd = new ProgressDialog(mActivity);
				pd.show();
				// A new dialog is created on each press; AsySend's onPostExecute dismisses it
				// whatever the result.
				new AsySend().execute();
			} else {
				ToastUtil.showToast(mContext, 0, "请输入咨询内容", true);
			}

			break;
		}

	}

	/**
	 * Cap on attached images, also passed to the adapter; setCamearImg ignores a ninth image.
	 */
	int maxNum = 8;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so cancelled camera, gallery or crop results are ignored. Request
		// codes: 1 is the camera shot in camera.jpg, 2 is a gallery pick, 3 is the crop output in
		// size.jpg.
		if (resultCode == RESULT_OK) {
			// The camera shot is inserted into MediaStore to get a content Uri for the crop
			// intent; if the file is missing, the FileNotFoundException is printed and no crop
			// starts.
			if (requestCode == 1) {
				File f = new File(
						Environment.getExternalStorageDirectory()
								+ "/dalingUpImg/camera.jpg");
				Uri u;
				try {
					u = Uri.parse(MediaStore.Images.Media.insertImage(
							mActivity.getContentResolver(),
							f.getAbsolutePath(), null, null));
					startPhotoZoom(u);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 2) {
				Uri selectedImageUri = data.getData();
				startPhotoZoom(selectedImageUri);

			} else if (requestCode == 3) {
				// Any exception here is swallowed, and a file that does not decode is skipped, so
				// a failed read leaves the image list unchanged.
				try {
					File f = new File(
							Environment.getExternalStorageDirectory()
									+ "/dalingUpImg/size.jpg");
					BitmapFactory.Options options = new BitmapFactory.Options();
					Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(),
							options);

					if (bitmap != null)
						setCamearImg(bitmap);
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Asks for a square 640x640 JPEG crop written to size.jpg, creating the folder first; the
	 * result returns as request 3. Every crop overwrites the same file, so it is decoded before
	 * the next one.
	 */
	public void startPhotoZoom(Uri uri) {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/dalingUpImg");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(dir, "size.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("output", Uri.fromFile(f));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, 3);
	}

	public List<Bitmap> getImgList() {
		return imgList;
	}

	private void setCamearImg(Bitmap bitmap) {
		// At 8 images the bitmap is dropped without any message.
		if (imgList.size() < maxNum) {

			imgList.add(bitmap);
			adapter.setData(imgList, maxNum);
			adapter.notifyDataSetChanged();
			showPic();
		}
	}

	void showPic() {
		adapter.notifyDataSetChanged();
	}

	private class AsySend extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Reads the EditText and imgList from the background thread at the moment the task
			// runs.
			return service.commentOrder(order_id, editText.getText().toString(), point,
					imgList);
		}

		@Override
		protected void onPostExecute(Object result) {
			pd.dismiss();
			super.onPostExecute(result);
			// A null result closes only the dialog and leaves the screen as it was; a non-null one
			// clears StackList.detaillist before forwarding.
			if (result != null) {
				StackList.clearStackActivity(StackList.detaillist);
				IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
				ToastUtil.showToast(mActivity, 0,"您的评价已提交成功，快去看看有多少赞~！", true);
			}
		}
	}

	@Override
	public void onDelectPic(int position) {
		// The position comes from the delete popup and indexes imgList directly.
		imgList.remove(position);
		showPic();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘

		// The grid shows one extra cell after the images: with 3 images, position 3 opens the
		// chooser and positions 0–2 open the delete popup.
		if (imgList == null || imgList.size() == position) {
			ChooseCameraPopuUtil.showPopupWindow(null, mActivity, root);
		} else {
			DelCameraPopuUtil.showPopupWindow(this, mActivity, root, position);
		}
	}
}
