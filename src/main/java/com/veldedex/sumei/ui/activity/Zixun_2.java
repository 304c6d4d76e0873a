/*
 * Collects consultation text and up to eight cropped photos, then submits them for the project id
 * given in the launching intent. Photos arrive through onActivityResult. Camera shots (request 1)
 * and gallery picks (request 2) both go to the system crop screen. Its 640x640 output (request 3)
 * is decoded from a shared file and appended to imgList, which the grid adapter renders. Pressing
 * the right title text runs AsySend, which sends the id, the text and imgList together in the
 * background.
 */
package com.veldedex.sumei.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class Zixun_2 extends BaseActivity implements View.OnClickListener,OnDelPicClick,AdapterView.OnItemClickListener {
	GridView gridView;//图片列表
	Zixun2ImgAdapter adapter;
	EditText editText;
	View root;
	String id;
	ProgressDialog pd;
	/**
	 * Upper bound on imgList. The adapter receives it too, and setCamearImg drops any crop that
	 * arrives once eight images are held.
	 */
	int maxNum = 8;
	ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
	private ZixunService service;
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.zixun_2);
		// The intent must carry extras with "zixun_project"; without extras getExtras() returns
		// null and this line throws.
		id=getIntent().getExtras().getString("zixun_project");
		setCentreTextView("输入咨询内容");
		setLeftTextView(R.string.back,this);
		setRightTextView("完成",this);
		editText = (EditText) findViewById(R.id.zixun_2_editText);
		root = findViewById(R.id.zixun_2_root_LinearLayout);
		gridView = (GridView) findViewById(R.id.zixun_2_gridView);
		adapter = new Zixun2ImgAdapter(mContext,mImgLoad);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(R.color.alltransparent);
		service=new ZixunService(mContext);
	}

	public void onClick(View v) {
		switch (v.getId()){
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			// Nothing is sent unless StringUtil.checkStr accepts the text; otherwise a toast asks
			// for content.
			if(StringUtil.checkStr(editText.getText().toString())){
			pd=new ProgressDialog(mActivity);
			pd.show();
			new AsySend().execute();
			}else{ToastUtil.showToast(mContext, 0, "请输入咨询内容", true);}
			break;
		}
	}
	
	private class AsySend extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
		service.setNeedCach(false);
			return service.Zixun(id, editText.getText().toString(), imgList);
		}

		protected void onPostExecute(Object result) {
			// The dialog closes whatever the outcome. A null result keeps the user here with text
			// and images intact.
			pd.dismiss();
			super.onPostExecute(result);
			if (result != null) {
				// On success the activities tracked in StackList.detaillist are cleared before
				// forwarding to SlidingPresentshopActivity.
				StackList.clearStackActivity(StackList.detaillist);
				IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
				ToastUtil.showToast(mActivity, 0, "提交咨询成功", true);
			}
		};
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers and crops are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// The camera shot is read from this fixed file and registered with MediaStore, so
				// the crop screen receives a content Uri.
				File f = new File(Environment.getExternalStorageDirectory()+ "/dalingUpImg/camera.jpg");
				try {// 图片
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), f.getAbsolutePath(), null, null));
						startPhotoZoom(u);
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 从相册
			} else if (requestCode == 2) {
				Uri selectedImageUri = data.getData();
					startPhotoZoom(selectedImageUri);
					// 裁剪回来的图片
			} else if (requestCode == 3) {
					try {
						// Every crop writes the same size.jpg, so it is decoded right away and
						// kept in memory. A null decode or any exception adds nothing.
						File f = new File(Environment.getExternalStorageDirectory()+ "/dalingUpImg/size.jpg");
						BitmapFactory.Options options = new BitmapFactory.Options();
						Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), options);
						if (bitmap != null)
							setCamearImg(bitmap);
					} catch (Exception e) {}
			}
		}
	}
	/**
	 * Asks the system crop activity for a square 640x640 JPEG written to dalingUpImg/size.jpg; the
	 * answer returns as request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		// 创建文件夹
		File file = new File(Environment.getExternalStorageDirectory() + "/dalingUpImg");
		if (!file.exists()) {
			file.mkdirs();
		}
		// 创建图片名字
		File temp = new File(file, "size.jpg");
		// 创建Intent，用于启动手机的剪裁功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置数据Uri和类型为图片类型
		intent.setDataAndType(uri, "image/*");
		// 显示View为可裁剪的
		intent.putExtra("crop", "true");
		// 裁剪的宽高的比例为1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪输出大小
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("output", Uri.fromFile(temp));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, 3);

	}
	public List<Bitmap> getImgList() {
		return imgList;
	}
	private void setCamearImg(Bitmap bitmap) {//把裁剪后的图片显示到Item上
		// Example: with eight images held, a ninth crop is decoded but not added.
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
	
	@Override
	public void onDelectPic(int position) {
		imgList.remove(position);
		showPic();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
		if(imgList!=null){
			// Positions below imgList.size() are images and open the delete popup, which gets this
			// activity as its first argument. The position equal to the size opens the chooser
			// popup instead. Example: with three images, taps at 0 to 2 offer deletion and a tap
			// at 3 offers a new photo.
			if (imgList.size() != position) {
				DelCameraPopuUtil.showPopupWindow(this, mActivity, root, position);
			} else {
				ChooseCameraPopuUtil.showPopupWindow(null, mActivity, root);
			}
		}else {
			ChooseCameraPopuUtil.showPopupWindow(null, mActivity, root);
		}
	}
	
}
