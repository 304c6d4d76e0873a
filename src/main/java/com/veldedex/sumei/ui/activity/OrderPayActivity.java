/*
 * Lets the user enter an amount, pick one of seven payment methods and pay for an order. onInit
 * loads the payment options into zhifuInfo in the background. Tapping a tab updates the radios,
 * and the two card tabs open ChooseBankActivity, whose answer comes back through onActivityResult
 * as bank_type, mBankPos and mBankName. The confirm button submits the order through AsySendIndex,
 * which stores the returned order_id, order_sn, amount, tn and WeChat bean in fields and then
 * calls forwardZhifu, so confitrmAndPay reads the values from the latest successful submit.
 * Depending on the checked radio it starts the Alipay client, the WeChat request, the UnionPay
 * plugin or a payment web page.
 */
package com.veldedex.sumei.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.activity.AddCardInfoActivity;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import cn.com.lordavo.plugin.unionpay.system.PluginInitEngine;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.db.GoodsData;
import com.veldedex.sumei.db.GlobalFlag;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.model.WXPayBean;
import com.veldedex.sumei.model.ZhifuInfo;
import com.veldedex.sumei.net.service.OrderJsonService;
import com.veldedex.sumei.net.service.ZhifuService;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;
import com.veldedex.sumei.zhifu.WXPay;
import com.veldedex.sumei.zhifu.ZhifubaoClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "OrderPayActivity";
	EditText amountEditText;// 输入的支付金额
	private String type_id;// 类目id

	private String order_id;
	private String order_sn;
	private double order_amount;
	private String tn;
	private RadioButton radio1, radio2,  radio3, radio4, radio5, radio6, radio7;

	private ZhifuInfo zhifuInfo;
	private OrderJsonService orderService;
	private ZhifuService mZhifuService;
	private WXPayBean wxPayBean;

	/**
	 * Parallel to zhifu_ll by index, so the radios are not in numeric order: tab 0 (weixin_pay)
	 * holds radio3, tab 1 holds radio1, tab 2 holds radio2, and tabs 3 to 6 hold radio4 to radio7.
	 */
	private int[] radioId = { R.id.radio3, R.id.radio1, R.id.radio2,
			R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7 };
	private int[] zhifu_ll = { R.id.weixin_pay, R.id.zhifubao_web,
			R.id.zhifubao_client, R.id.yinlian_zhifu, R.id.caifutong_zhifu,
			R.id.chuxuka_zhifu, R.id.xinyongka_zhifu };
	/**
	 * Index into zhifu_ll of the selected tab; the default 2 is the zhifubao_client tab, which
	 * matches radio2 being checked in initPayView.
	 */
	int curNow = 2;
	private WXPay mWXPay;

	/**
	 * Bank id from ChooseBankActivity as a decimal string, passed to the tenpay web payment;
	 * choosing position 4 resets it to empty.
	 */
	private String bank_type = "";
	/**
	 * Last chosen bank position, -1 until a bank is picked; it is sent back to ChooseBankActivity
	 * as bank_pos.
	 */
	private int mBankPos = -1;
	private String mBankName = null;
	private TextView chuxuka_zhifu_txt, xinyongka_zhifu_txt;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.order_pay);
		setLeftTextView(R.string.back,this);

		// The order id and category id from the launching intent are sent with the submit;
		// order_id is later replaced by the server's value.
		Bundle bundle = getIntent().getExtras();
		order_id = bundle.getString("doctro_order_id");
		type_id = bundle.getString("zixun_project");

		orderService = new OrderJsonService(mContext);
		mZhifuService = new ZhifuService(mActivity);
		mWXPay = new WXPay(mActivity);
		initPayView();

		amountEditText = (EditText) findViewById(R.id.order_pay_editText);
		findViewById(R.id.confirm_purchase_ll).setOnClickListener(this);

		// 页面加载时，请求支付列表
		new AsyPayIndex().execute();

	}

	private void initPayView() {
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		 radio3= (RadioButton) findViewById(R.id.radio3);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio6 = (RadioButton) findViewById(R.id.radio6);
		radio7 = (RadioButton) findViewById(R.id.radio7);

		radio2.setChecked(true);
		chuxuka_zhifu_txt = (TextView) findViewById(R.id.chuxuka_zhifu_txt);
		xinyongka_zhifu_txt = (TextView) findViewById(R.id.xinyongka_zhifu_txt);

		// Checks only the radio at curNow and tags each tab with its index, so the default branch
		// of onClick can tell which tab was tapped.
		for (int i = 0; i < zhifu_ll.length; i++) {
			ViewGroup tab = (ViewGroup) findViewById(zhifu_ll[i]);
			RadioButton childRadio = (RadioButton) tab.findViewById(radioId[i]);
			if (curNow == i) {
				childRadio.setChecked(true);
			} else {
				childRadio.setChecked(false);
			}

			tab.setTag(i);
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;
		case R.id.confirm_purchase_ll:
			// Float.parseFloat throws on empty or non-numeric text, and zero, negatives and "NaN"
			// fail the > 0 test, so all of them show the same prompt; "12.5" passes. The text
			// itself, not the parsed float, is what AsySendIndex sends.
			String amount = amountEditText.getText().toString();
			try {
				float amount_float = Float.parseFloat(amount);
				if (amount_float > 0) {
					new AsySendIndex().execute();
				}else{
					ToastUtil.showToast(mContext, 0, "请输入付款金额", true);
				}
			} catch (Exception e) {
				ToastUtil.showToast(mContext, 0, "请输入付款金额", true);
			}
			break;
		// Any other click comes from one of the tagged payment tabs.
		default:
			setRadioState(v);
			break;
		}
	}

	/**
	 * 根据监听设置radio状态
	 * 
	 * @param v
	 */
	private void setRadioState(View v) {
		if (null != v) {
			Integer i = (Integer) v.getTag();
			if (null != i) {
				// Every position other than the tapped one clears mBankName, so after any tap it
				// stays null until onActivityResult sets it again. The bank labels are cleared
				// only when tabs 0 to 4 are chosen.
				for (int j = 0; j < radioId.length; j++) {
					RadioButton radio = (RadioButton) findViewById(radioId[j]);
					if (j != i) {
						radio.setChecked(false);
						mBankName = null;
					} else {
						radio.setChecked(true);

						if (j <= 4) {
							mBankName = null;
							chuxuka_zhifu_txt.setText("");
							xinyongka_zhifu_txt.setText("");
						}
					}
				}
				curNow = i;
				YokaLog.d(TAG, "根据监听设置radio状态==curNow is " + curNow);
				chooseWayByRadio(curNow);
			}
		}
	}

	/**
	 * 选择界面的时，拉取银行界面
	 * 
	 * @param index 支付方式的位置
	 */
	private void chooseWayByRadio(int index) {
		// Does nothing until AsyPayIndex has filled zhifuInfo, or when zhifuInfo has no tenpay
		// object; tabs 0 to 3 need no action here.
		if (null != zhifuInfo) {
			JSONObject jsonObj = zhifuInfo.tenpay;
			YokaLog.d(TAG, "chooseWayByRadio==jsonObj is " + jsonObj);
			if (null != jsonObj) {
				switch (index) {
				case 4:
					bank_type = "";
					break;
				case 5:
					// Opens the debit bank list with the JSON array and the last position; the
					// answer arrives in onActivityResult under BANK_RESULTCODE.
					JSONArray array = jsonObj.optJSONArray("debit");
					if (null != array) {
						Intent intent = new Intent(mActivity, ChooseBankActivity.class);
						intent.putExtra("bank_type", array.toString());
						intent.putExtra("bank_pos", mBankPos);
						mActivity.startActivityForResult(intent, ActionString.BANK_REQUESTCODE);
					}
					break;
				case 6:
					JSONArray creditArray = jsonObj.optJSONArray("credit");
					if (null != creditArray) {
						Intent intent = new Intent(mActivity, ChooseBankActivity.class);
						intent.putExtra("bank_type", creditArray.toString());
						intent.putExtra("bank_pos", mBankPos);
						mActivity.startActivityForResult(intent, ActionString.BANK_REQUESTCODE);
					}
					break;
				}
			}
		}
	}

	public void forwardZhifu() {
		// order_amount is the server's double turned into text, so 12.5 becomes "12.5".
		confitrmAndPay(order_id, order_sn, order_amount+"", tn);
	}

	/**
	 * 支付确定按钮
	 * 
	 * @param order_sn
	 *            订单编号
	 * @param order_amount
	 *            订单总金额
	 */

	private void confitrmAndPay(String order_id, String order_sn,
			String order_amount, String tn) {

		// The radios are tested in numeric order, so the first checked one decides the channel.
		ZhifubaoClient zhifubaoClient=new ZhifubaoClient(mActivity);

		if (radio1.isChecked()) {
			// 支付宝网页支付

			forwardWebPay(order_id, order_amount, zhifubaoClient,
					"alipay", "", true);

		} else if (radio2.isChecked()) {

			// 支付宝支付
			YokaLog.e("支付宝支付", order_amount + "...................." + order_amount);
			zhifubaoClient.setParams(order_amount, order_sn);
			zhifubaoClient.clientZhifubao(order_sn, order_amount);

		} else if (radio3.isChecked()) {
			mWXPay.sendPayReq(wxPayBean);
		} else if (radio4.isChecked()) {
			// 银联支付：插件用tn初始化后进入添加银行卡，结果回到PayResultActivity
			GoodsData.goods_price = order_amount;
			GoodsData.order_sn = order_sn;
			Configure.mechantClientPakegeName = PayResultActivity.class.getName();
			// 商户名称、下单时间与订单描述显示在插件的支付结果页
			String app_name = getString(R.string.app_name);
			// The amount is sent in hundredths and rounded, so "12.34" gives 1234. The order time
			// is 14 digits of local time in the form yyyyMMddHHmmss.
			new YinlianTask().execute("<order><tn>" + tn + "</tn><merchantName>" + app_name
					+ "</merchantName><merchantOrderId>" + order_sn
					+ "</merchantOrderId><merchantOrderAmt>" + Math.round(Double.parseDouble(order_amount) * 100)
					+ "</merchantOrderAmt><merchantOrderTime>" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ "</merchantOrderTime><merchantOrderDesc>" + app_name + "订单" + order_sn
					+ "</merchantOrderDesc></order>");
		} else if (radio5.isChecked()) {
			// 无卡支付
			forwardWebPay(order_id, order_amount, zhifubaoClient, "tenpay", bank_type, false);
		} else if (radio6.isChecked()) {// 借记卡
			// The debit and credit tabs pay only once a bank has been chosen, and because any tab
			// tap clears mBankName, the bank must be chosen again after the latest tap.
			if(StringUtil.checkStr(mBankName)){
				// 储蓄卡支付
				forwardWebPay(order_id, order_amount, zhifubaoClient, "tenpay",
						bank_type, false);
			}else{
				ToastUtil.showToast(mActivity, 0, "请选择一种储蓄卡~", true);
			}
			
		} else if (radio7.isChecked()) {// 信用卡
			
			if(StringUtil.checkStr(mBankName)){
				// 信用卡支付
				forwardWebPay(order_id, order_amount, zhifubaoClient, "tenpay",
						bank_type, false);
			}else{
				ToastUtil.showToast(mActivity, 0, "请选择一种信用卡~", true);
			}
			
		}
	}

	/**
	 * 银联插件初始化(网络)，成功后打开插件的添加银行卡页面
	 */
	private class YinlianTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs the plugin setup off the main thread; any exception becomes a null code,
				// which onPostExecute treats as a failure.
				return PluginInitEngine.init(mActivity, params[0]);
			} catch (Exception e) {
				YokaLog.e(TAG, "PluginInitEngine.init==" + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String respCode) {
			// The constant is on the left, so a null code falls through to the failure toast.
			if (Constants.HTTP_SUCCESS.equals(respCode)) {
				startActivity(new Intent(mActivity, AddCardInfoActivity.class));
			} else {
				ToastUtil.showToast(mActivity, 0, "银联支付暂时不可用，请选择其他支付方式", true);
			}
		}
	}

	/**
	 * Builds the payment URL for the given channel and bank and hands it on. aliweb is true only
	 * for the Alipay web option.
	 */
	private void forwardWebPay(String order_id, String order_amount,
			ZhifubaoClient zhifubaoClient, String type, String bank_type,boolean aliweb) {
		Bundle bundle = new Bundle();
		String zhifuUrl = zhifubaoClient.callZhifuByWeb(order_id, type,
				bank_type);
		YokaLog.d(TAG, "confitrmAndPay（）==zhifuUrl is " + zhifuUrl);
		bundle.putString("weburl", zhifuUrl);
		bundle.putBoolean("aliweb_pay", aliweb);
		forwardZhifusuccess(bundle, order_amount);
	}

	/**
	 * 跳转到支付网页
	 */
	private void forwardZhifusuccess(Bundle bd, String amount) {
		bd.putString("goods_price", amount);
		// The "order_id" key carries the order_sn field, not the order_id argument.
		bd.putString("order_id", order_sn);
		IntentUtil.activityForward(mActivity, ZhifubaoWebActivity.class,
				bd, false);
	}

	/**
	 * 支付前获取支付界面
	 * 
	 */
	private class AsyPayIndex extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Tries once with setNeedCach(true) and, if that gives null, again with false.
			// onPostExecute only calls super, so nothing on screen changes when the data arrives.
			mZhifuService.setNeedCach(true);
			zhifuInfo = mZhifuService.getZhifuInfo();
			if (null == zhifuInfo) {
				mZhifuService.setNeedCach(false);
				zhifuInfo = mZhifuService.getZhifuInfo();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}

	private class AsySendIndex extends AsyncTask<Void, Void, String> {
		private ProgressDialog pdialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request and dismissed in onPostExecute whatever the result.
			pdialog = ProgressDialog.show(
					mActivity, "", mActivity.getResources().getString(
							R.string.data_loading_waiting));
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;

			// Reloads zhifuInfo the same way AsyPayIndex does before submitting.
			mZhifuService.setNeedCach(true);
			zhifuInfo = mZhifuService.getZhifuInfo();

			if (null == zhifuInfo) {
				mZhifuService.setNeedCach(false);
				zhifuInfo = mZhifuService.getZhifuInfo();
			}
			// Only the first four radios map to a code; with radio5, radio6 or radio7 checked the
			// code stays "wxpay".
			String payment_code = "wxpay";
			// 根据选中的支付方式确定payment_code
			if(radio1.isChecked()){
				payment_code = "alipay";
			}
			if (radio2.isChecked()) {
				payment_code = "appalipay";
			}
			if (radio3.isChecked()) {
				payment_code = "wxpay";
			}
			if (radio4.isChecked()) {
				payment_code = "unipay";
			}
			if (!StringUtil.checkStr(payment_code)) {
				ToastUtil.showToast(mActivity, R.string.choose_one_way_to_zhifu, null, true);
			} else {
				result = orderService.goods_car_order_submit(order_id, type_id, payment_code, amountEditText.getText().toString());
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != pdialog && pdialog.isShowing()) {
				pdialog.dismiss();
				pdialog = null;
			}
			if (null == result) {
				ToastUtil.showToast(mActivity,
						R.string.server_or_net_error, null, true);
			} else {
				YokaLog.e(TAG, "result is //////////////////////" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Success needs status 200 and a data object. The returned ids, amount, tn and
					// WeChat bean then replace the fields and payment starts at once. Other
					// statuses show error_detail when it is present, or a generic toast otherwise.
					if (200 == jsonObject.optInt("status")) {
						YokaLog.d(TAG, "status is 200 200");
						JSONObject dataObj = jsonObject.optJSONObject("data");
						if (null != dataObj) {
							// Sets a static flag and clears the stored address id before payment
							// begins.
							GlobalFlag.hasAddressData = true;
							UserData.shouhuoren_addrId = null;

							order_id = dataObj.optString("order_id");
							order_sn = dataObj.optString("order_sn");
							order_amount = dataObj.optDouble("amount");
							tn = dataObj.optString("tn");
							wxPayBean = mWXPay.getwxPayBean(dataObj
									.optJSONObject("wx"));
							forwardZhifu();
						} else {
							ToastUtil.showToast(mActivity, 0, "订单请求出错啦", true);
						}
					} else {
						String error_detail = jsonObject
								.optString("error_detail");
						if (StringUtil.checkStr(error_detail)) {
							ToastUtil.showToast(mActivity, 0, error_detail,
									true);
						} else {
							ToastUtil.showToast(mActivity, 0, "订单请求错误",
									true);
						}
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only printed, with no toast.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YokaLog.d(TAG, "onActivityResult()==requestCode is " + requestCode  + ",resultCode is " + resultCode);
		// Switches on the result code, not the request code, and handles only BANK_RESULTCODE. A
		// missing bank_type extra gives "0", and a missing bank_pos gives -1.
		switch (resultCode) {
		case ActionString.BANK_RESULTCODE:
			if (data != null) {
				bank_type = data.getIntExtra("bank_type", 0) + "";
				mBankPos = data.getIntExtra("bank_pos", -1);
				mBankName = data.getStringExtra("bank_name");
				// The bank name is shown next to whichever card tab is checked, and the other
				// label is cleared.
				if(StringUtil.checkStr(mBankName)){
					if (radio6.isChecked()) {
						chuxuka_zhifu_txt.setText(" "+mBankName);
						xinyongka_zhifu_txt.setText("");
					} else if (radio7.isChecked()) {
						xinyongka_zhifu_txt.setText(" "+mBankName);
						chuxuka_zhifu_txt.setText("");
					}
				}
			}
			break;
		}
	}
}
