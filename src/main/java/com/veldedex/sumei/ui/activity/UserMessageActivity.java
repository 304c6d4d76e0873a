/*
 * Lets the user edit a profile (avatar, nickname, sex, birth date and region), prefilled from the
 * JSON string passed in the "user_info" intent extra. setData copies that JSON into the views and
 * into b_year/b_month/b_day, and the date picker later overwrites those fields. Tapping the avatar
 * opens a photo popup whose results come back through onActivityResult. Those results are cropped
 * to a 640x640 file, decoded and kept in imgList. Submitting runs userAsy, which reads the views
 * and date fields, sends them with imgList through JsonDataService, then stores a CDN entry and
 * closes the screen on status 200.
 */
package com.veldedex.sumei.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.CdnAddress;
import com.veldedex.sumei.db.service.AddressAreaSelectService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.utils.ChooseCameraPopuUtil;
import com.veldedex.sumei.utils.KeyBoardUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener {
	
	//头像
	private CircleImageView logoImageView;
	//昵称
	private EditText nameEditText;
	//性别
	private RadioButton nanButton,nuButton;
	//日期控制
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	RelativeLayout dateLayout;
	TextView dateTextView;
	/**
	 * Recreated with the current time on each onCreateDialog call, so the date picker opens at
	 * today, not at the stored birth date.
	 */
	private Calendar c = null;
	//地址
	private RelativeLayout locLayout;
	TextView locTextView;
	
	private ViewGroup root;
	private JsonDataService mJsonService;
	ProgressDialog pd;
	/**
	 * Cap on imgList size: setCamearImg clears the list once it holds maxNum bitmaps, so with 1
	 * each new crop replaces the previous avatar.
	 */
	int maxNum=1;
	/**
	 * Bitmaps sent with the profile; filled only by setCamearImg after a successful crop.
	 */
	ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
	JSONObject userObject;
	/**
	 * Birth date parts as decimal strings with a 1-based month, e.g. "3" for March; userAsy sends
	 * them as they are.
	 */
	String b_year,b_month,b_day;
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.user_message);
		setLeftTextView(R.string.back, this);
		setCentreTextView("个人信息");
		setRightTextView("提交", this);
		
		// getExtras() must be non-null and hold "user_info". An unparsable string calls finish(),
		// but the rest of onInit still runs, and setData's catch absorbs the null userObject.
		String userString = getIntent().getExtras().getString("user_info");
		try {
			userObject = new JSONObject(userString);
		} catch (Exception e) {
			finish();
		}
		logoImageView = (CircleImageView) findViewById(R.id.user_message_imageView);
		logoImageView.setOnClickListener(this);
		
		nameEditText = (EditText) findViewById(R.id.user_message_name_editText);
		nanButton = (RadioButton) findViewById(R.id.user_message_nan_radio);
		nuButton = (RadioButton) findViewById(R.id.user_message_nu_radio);
		
		dateLayout = (RelativeLayout) findViewById(R.id.user_message_date_relativelayout);
		dateTextView = (TextView) findViewById(R.id.user_message_date_textView);
		dateLayout.setOnClickListener(this);
		
		locLayout = (RelativeLayout) findViewById(R.id.user_message_loc_relativelayout);
		locTextView = (TextView) findViewById(R.id.user_message_loc_textview);
		locLayout.setOnClickListener(this);
		
		root = (ViewGroup) findViewById(R.id.user_message_root_view);
		
		mJsonService = new JsonDataService(this);
		// Must run after the views above are looked up, since it writes into them.
		setData();
	}
	void setData(){
		try {
			String img = userObject.optString("avatar");
			// The avatar is loaded only when checkStr accepts the string; otherwise the layout's
			// own image stays.
			if(StringUtil.checkStr(img)){
				mImgLoad.loadImg(logoImageView, img,R.drawable.default_grid);
			}
			// optInt gives 0 for a missing or non-numeric sex, so those cases check nuButton; any
			// non-zero value checks nanButton, matching userAsy, which sends "1" for nanButton and
			// "0" otherwise.
			int sex = userObject.optInt("sex");
			if(sex==0){
				nuButton.setChecked(true);
			}else{
				nanButton.setChecked(true);
			}
			String name = userObject.optString("nike_name");
			if(StringUtil.checkStr(name)){
				nameEditText.setText(name);
			}
			b_year = userObject.optString("birth_year");
			b_month = userObject.optString("birth_month");
			b_day = userObject.optString("birth_day");
			// A "0" in any part means no stored date, and today is substituted; e.g.
			// Calendar.MONTH 2 becomes b_month "3", so submitting without opening the picker sends
			// today's date.
			if(b_year.equals("0")||b_month.equals("0")||b_day.equals("0")){
				Calendar cal=Calendar.getInstance();
				b_year = cal.get(Calendar.YEAR)+"";
				b_month = cal.get(Calendar.MONTH)+1+"";
				b_day = cal.get(Calendar.DAY_OF_MONTH)+"";
				dateTextView.setText(b_year+"年"+b_month+"月"+b_day+"日");
			}else{
				
				String birth= b_year+"年"+b_month+"月"+b_day+"日";
				dateTextView.setText(birth);
			}
			
			
			String region_name = userObject.optString("region_name");
			if(StringUtil.checkStr(region_name)){
				locTextView.setText(region_name);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.rightTxt:
			send();
			break;
		case R.id.user_message_imageView:
			//拍照
			ChooseCameraPopuUtil.showPopupWindow(null, mActivity, root);
			break;
		case R.id.user_message_date_relativelayout:
			//出生日期
			onCreateDialog(DATE_DIALOG).show();
			break;
		case R.id.user_message_loc_relativelayout:
			//地址
			KeyBoardUtil.hideKeyboard(mContext, root);
			// The selector is handed locTextView, whose text userAsy later sends as region_name.
			new AddressAreaSelectService(mActivity, mInflater, root,locTextView);
			break;
		default:
			break;
		}
	}
	
	
	//发送方法
	void send(){
		// Only an empty nickname is rejected; whitespace-only text passes.
		if (nameEditText.getText().toString().length()<=0) {
			ToastUtil.showToast(mContext, 0, "请输入昵称", true);
		}else {
			// pd is dismissed in userAsy.onPostExecute, so each submission creates and shows a
			// fresh dialog.
			pd = new ProgressDialog(this);
			pd.show();
			new userAsy().execute();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG: {
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth
								) {
							// DatePicker months are 0-based, hence month+1 for both display and
							// b_month; picking 5 March 2000 shows 2000年3月5日 and sets b_month to
							// "3".
							dateTextView.setText(year + "年" + (month+1) + "月"
									+ dayOfMonth+"日" );
							b_year = year+"";
							b_month = (month+1)+"";
							b_day = dayOfMonth+"";
						}
					}, 
					c.get(Calendar.YEAR), // 传入年份
					c.get(Calendar.MONTH), // 传入月份
					c.get(Calendar.DAY_OF_MONTH) // 传入天数
					);
			break;
		}
		case TIME_DIALOG: {
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view,
								int hourOfDay, int minute) {
							dateTextView.setText(hourOfDay + "时" + minute + "分");
						}
					}, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), false);
			break;
		}
		}
		return dialog;
	}

	private class userAsy extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			// Builds the request from the current view values and date fields, using the same keys
			// setData read.
			Hashtable<String,String> param = new Hashtable<String, String>();
			param.put("nike_name", nameEditText.getText().toString());
			if (nanButton.isChecked()) {
				param.put("sex", "1");
			}else {
				param.put("sex", "0");
			}
			param.put("birth_year", b_year);
			param.put("birth_month", b_month);
			param.put("birth_day", b_day);
			param.put("region_name", locTextView.getText().toString());
			// imgList is empty unless a crop succeeded; then it holds only the newest bitmap.
			return mJsonService.setUserMessage(param, imgList);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			
			// An empty result only dismisses pd, and the activity stays open.
			if (StringUtil.checkStr(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The first cdn_domain entry is saved before the status is checked, so it is
					// stored even when the save fails. A missing or empty array saves nothing.
					JSONArray cdnArray = jsonObject.optJSONArray("cdn_domain");
					if (cdnArray != null && cdnArray.length() > 0) {
						String cdn = cdnArray.getString(0);
						
						new CdnAddress(mContext).saveCdn(cdn);
					}
					// Only status 200 closes the screen; other statuses and parse errors leave it
					// open with no message.
					if (200 == jsonObject.optInt("status")) {
						finish();
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	
	
	//图片的处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 reads the camera shot, 2 takes the picked image URI, and 3 is the crop
		// started by startPhotoZoom.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				

				// The camera shot is read from this fixed path and inserted into the media store,
				// so the crop activity receives a content Uri.
				File f = new File(Environment.getExternalStorageDirectory()+ "/dalingUpImg/camera.jpg");
				try {
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), f
									.getAbsolutePath(), null, null));
					startPhotoZoom(u);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			} else if (requestCode == 2) {
				
				// The picked image's Uri comes from data, which this branch reads without a null
				// check.
				Uri selectedImageUri = data.getData();
				startPhotoZoom(selectedImageUri);

				
			} else if (requestCode == 3) {
				try {
					// Reads the file that startPhotoZoom asked the crop activity to write; default
					// Options decode it at its stored size, up to 640x640.
					File f = new File(Environment.getExternalStorageDirectory() + "/dalingUpImg/size.jpg");
					BitmapFactory.Options options = new BitmapFactory.Options();
					Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(),options);
					
					// A null decode leaves the avatar and imgList unchanged.
					if (bitmap != null)
						setCamearImg(bitmap);
					
				} catch (Exception e) {
				}
			}
		} 
	}
	public List<Bitmap> getImgList(){
		return imgList;
	}
	private void setCamearImg(Bitmap bitmap) {
		
		// With maxNum 1, the first crop is simply added; a second sees size 1 >= 1, clears the
		// list, then adds, so it never holds more than one.
		if (imgList.size() >= maxNum) {
			imgList.clear();
		}
		imgList.add(bitmap);
		logoImageView.setImageBitmap(bitmap);
	}
	
	/**
	 * Asks for a 1:1 crop scaled to 640x640 and written as JPEG to size.jpg, the file request 3
	 * decodes. The directory is created first so the output file can be written there.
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
		
		intent.putExtra("output",Uri.fromFile(f));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, 3);
	}
	
}
