/*
 * Shows the result of a payment as either a success or a failure screen, chosen in onCreate from
 * the PAY_RESULT_FLAG string in saved state or the launching intent. The order entity, card info
 * and raw pay-order XML come from intent extras or saved state, and onSaveInstanceState writes
 * them back so a recreated page shows the same data. Either done button parses the stored XML into
 * a result entity, serializes it and starts the merchant activity named in Configure, then calls
 * the exit and reset helpers and finishes. Each instance sits in the shared Configure.activitys
 * list from onCreate until onDestroy.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.xml.PayResultSerializer;
import cn.com.lordavo.plugin.unionpay.util.AppExitUtils;
import cn.com.lordavo.plugin.unionpay.util.ConfigChecker;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;
import cn.com.lordavo.plugin.unionpay.decoder.PayforOrderDecoder;
import cn.com.lordavo.plugin.unionpay.entity.CardInfo;
import cn.com.lordavo.plugin.unionpay.entity.PayResultEntity;
import cn.com.lordavo.plugin.unionpay.entity.PayforOrderXmlEntity;
import cn.com.lordavo.plugin.unionpay.system.ConfigReset;
import cn.com.lordavo.plugin.unionpay.system.Configure;

import java.util.ArrayList;

/**
 * 支付结果页面
 */

public class PayResultActivity extends Activity implements View.OnClickListener {

	private TextView messageView;
	private Button successDoneButton;
	private Button registButton;
	private TextView amountView;
	private TextView orderIdView;
	private TextView tradeTimeView;
	private TextView orderDescView;
	private TextView cupsQidView;
	private Button failDoneButton;

	private PayforOrderXmlEntity orderEntity;
	/**
	 * Raw pay-order XML; it is parsed only when a done button is pressed, to build the result sent
	 * to the merchant.
	 */
	private String payOrderXml;
	private CardInfo cardInfo;
	/**
	 * Read with a default of true, so the register button is shown only when the intent explicitly
	 * passes false.
	 */
	private boolean usernameExist;
	private String mobileNumber;
	private String failReason;
	private String payResult;
	private Button aboutButton;

	/**
	 * Must run before fillSuccessData, because the views are looked up in the layout set here and
	 * are null until then; layout and view ids are resolved by resource name through ResUtil.
	 */
	private void initSuccessView() {
		setContentView(ResUtil.getLayoutId("plugin_unionpay_activity_paysucresult", PayResultActivity.this));
		successDoneButton = (Button) this.findViewById(ResUtil.getViewId("paysucresult_done_btn", PayResultActivity.this));
		successDoneButton.setOnClickListener(this);
		messageView = (TextView) this.findViewById(ResUtil.getViewId("paysucresult_merchantname_tv", PayResultActivity.this));
		amountView = (TextView) this.findViewById(ResUtil.getViewId("paysucresult_amount_tv", PayResultActivity.this));
		orderIdView = (TextView) this.findViewById(ResUtil.getViewId("paysucresult_orderid_tv", PayResultActivity.this));
		tradeTimeView = (TextView) this.findViewById(ResUtil.getViewId("paysucresult_tradetime_tv", PayResultActivity.this));
		orderDescView = (TextView) this.findViewById(ResUtil.getViewId("paysucresult_orderdesc_tv", PayResultActivity.this));
		cupsQidView = (TextView) this.findViewById(ResUtil.getViewId("paysucresult_cupsQid_tv", PayResultActivity.this));
		registButton = (Button) this.findViewById(ResUtil.getViewId("paysucresult_regist_btn", PayResultActivity.this));
		aboutButton = (Button) this.findViewById(ResUtil.getViewId("paysucresult_about_btn", PayResultActivity.this));
		aboutButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	/**
	 * Reads an intent extra only for a field that is still null, so values onCreate restored from
	 * saved state take priority over the intent.
	 */
	private void fillSuccessData() {
		Intent intent = getIntent();
		if (orderEntity == null) {
			orderEntity = (PayforOrderXmlEntity) intent.getSerializableExtra("ORDER_MESSAGE_FLAG");
		}
		if (cardInfo == null) {
			cardInfo = (CardInfo) intent.getSerializableExtra("CARD_MESSAGE_FLAG");
		}
		if (payOrderXml == null) {
			payOrderXml = intent.getStringExtra("PAYORDER_MESSAGE_FLAG");
		}
		// With no order entity, the text views keep whatever the layout gives them.
		if (orderEntity != null) {
			messageView.setText(orderEntity.getMerchantName());
			// The formatted amount gets the currency word from the paytypeswitch_yuan_text string
			// resource appended.
			amountView.setText(ConfigChecker.formatAmount(orderEntity.getMerchantOrderAmt()) + getResources().getString(ResUtil.getStringId("paytypeswitch_yuan_text", this)));
			orderIdView.setText(orderEntity.getMerchantOrderId());
			tradeTimeView.setText(ConfigChecker.formatDateTime(orderEntity.getMerchantOrderTime()));
			orderDescView.setText(orderEntity.getMerchantOrderDesc());
			cupsQidView.setText(orderEntity.getCupsQid());
		}
		usernameExist = intent.getBooleanExtra("USERNAME_EXIST_FLAG", true);
		if (!usernameExist) {
			registButton.setVisibility(View.VISIBLE);
			mobileNumber = intent.getStringExtra("MOBILE_NUMBER_FLAG");
		}

	}

	/**
	 * The reason is taken from the intent only when it is null or empty, so a reason restored from
	 * saved state is kept; a null reason leaves the layout's text in place.
	 */
	private void initFailView() {
		setContentView(ResUtil.getLayoutId("plugin_unionpay_activity_payfailresult", PayResultActivity.this));
		failDoneButton = (Button) this.findViewById(ResUtil.getViewId("payfailresult_done_btn", PayResultActivity.this));
		failDoneButton.setOnClickListener(this);
		messageView = (TextView) this.findViewById(ResUtil.getViewId("payfailresult_reason_tv", PayResultActivity.this));
		if ((failReason == null) || ("".equals(failReason))) {
			failReason = getIntent().getStringExtra("FAIL_REASON_FLAG");
		}
		if (failReason != null) {
			messageView.setText(failReason);
		}
	}

	/**
	 * 通知商户支付的结果
	 */
	private void sendResultToMerchant() {
		// The result is rebuilt from payOrderXml rather than from orderEntity, copying each field
		// one by one into a PayResultEntity.
		PayforOrderXmlEntity payXml = new PayforOrderDecoder().getParserData(payOrderXml);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		PayResultEntity payResult = new PayResultEntity();
		payResult.setRespCode(payXml.getRespCode());
		payResult.setRespDesc(payXml.getRespDesc());
		payResult.setMerchantId(payXml.getMerchantId());
		payResult.setMerchantOrderAmt(payXml.getMerchantOrderAmt());
		payResult.setMerchantOrderId(payXml.getMerchantOrderId());
		payResult.setMerchantOrderTime(payXml.getMerchantOrderTime());
		payResult.setCupsQid(payXml.getCupsQid());
		payResult.setCupsRespCode(payXml.getCupsRespCode());
		payResult.setCupsTraceNum(payXml.getCupsTraceNum());
		payResult.setCupsTraceTime(payXml.getCupsTraceTime());
		// The merchant receives the whole result as one XML string under the extra key "xml".
		bundle.putString("xml", PayResultSerializer.toXml(payResult));
		intent.putExtras(bundle);
		// setClassName with a Context resolves the class name against this app's own package.
		intent.setClassName(PayResultActivity.this, Configure.mechantClientPakegeName);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Both done buttons follow the same path; sendResultToMerchant reads
		// Configure.mechantClientPakegeName, so it runs before ConfigReset.reset().
		if (v == successDoneButton) {
			sendResultToMerchant();
			AppExitUtils.exit();
			ConfigReset.reset();
			finish();
		} else if (v == failDoneButton) {
			sendResultToMerchant();
			AppExitUtils.exit();
			ConfigReset.reset();
			finish();
		} else if (v == registButton) {
			// Passes the mobile number, card and order to the register guide; mobileNumber is only
			// set when the username flag was false.
			Intent intent = new Intent(this, GuideRegisterActivity.class);
			intent.putExtra("user_name_intent", mobileNumber);
			intent.putExtra("card_info_intent", cardInfo);
			intent.putExtra("order_info_intent", orderEntity);
			startActivity(intent);
		} else if (v == aboutButton) {
			Intent intent = new Intent(this, AboutActivity.class);
			// Opens the about page with page type 0.
			intent.putExtra(AboutActivity.pageTypeKey, 0);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared activity list is created lazily, and every instance of this page is added to
		// it until onDestroy.
		if (Configure.activitys == null) {
			Configure.activitys = new ArrayList<Activity>();
		}
		Configure.activitys.add(this);
		// A saved result flag wins over the intent's; a null or unrecognized flag matches neither
		// branch, so no content view is set.
		if (savedInstanceState != null) {
			payResult = savedInstanceState.getString("PAY_RESULT_FLAG");
		} else {
			payResult = getIntent().getStringExtra("PAY_RESULT_FLAG");
		}
		if ("PAY_SUCCESS_FLAG".equals(payResult)) {
			initSuccessView();
			// Restored values are set before fillSuccessData so its null checks skip the intent
			// extras.
			if (savedInstanceState != null) {
				orderEntity = (PayforOrderXmlEntity) savedInstanceState.getSerializable("ORDER_MESSAGE_FLAG");
				cardInfo = (CardInfo) savedInstanceState.getSerializable("CARD_MESSAGE_FLAG");
				payOrderXml = savedInstanceState.getString("PAYORDER_MESSAGE_FLAG");
			}
			fillSuccessData();

		} else if ("PAY_FAIL_FLAG".equals(payResult)) {
			// After recreation only the fail reason and XML are restored here; order entity and
			// card info are read from the intent only on first creation.
			if (savedInstanceState != null) {
				failReason = savedInstanceState.getString("FAIL_REASON_FLAG");
				payOrderXml = savedInstanceState.getString("PAYORDER_MESSAGE_FLAG");
			} else {
				Intent intent = getIntent();
				if (orderEntity == null) {
					orderEntity = (PayforOrderXmlEntity) intent.getSerializableExtra("ORDER_MESSAGE_FLAG");
				}
				if (cardInfo == null) {
					cardInfo = (CardInfo) intent.getSerializableExtra("CARD_MESSAGE_FLAG");
				}
				if (payOrderXml == null) {
					payOrderXml = intent.getStringExtra("PAYORDER_MESSAGE_FLAG");
				}

			}
			initFailView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false without calling super, so the default back handling
		// in Activity.onKeyDown is skipped; repeated key events go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match those onCreate and initFailView read back, so a recreated page keeps
		// its result type, data and fail reason.
		super.onSaveInstanceState(outState);
		outState.putSerializable("CARD_MESSAGE_FLAG", cardInfo);
		outState.putSerializable("ORDER_MESSAGE_FLAG", orderEntity);
		outState.putString("MOBILE_NUMBER_FLAG", mobileNumber);
		outState.putString("PAY_RESULT_FLAG", payResult);
		outState.putString("FAIL_REASON_FLAG", failReason);
		outState.putString("PAYORDER_MESSAGE_FLAG", payOrderXml);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on onCreate having created the shared list and added this instance.
		Configure.activitys.remove(this);
	}

}
