/*
 * Drives the order and payment screens under Robolectric against the stub server, with no device.
 * Each test signs in first, then builds activities directly, taps their views, and runs the main
 * looper until an expected text, toast or started Intent shows up. Screens are chained by building
 * the next activity from the Intent the previous one started. StubHost.server() restores the
 * server's data on a test's first call, so orders added by newOrder last only for that test.
 * Payment results are checked through the static fields PayTask.lastOrderInfo and
 * WXAPIFactory.sentRequests.
 */
package com.veldedex.sumei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.net.service.AddressJsonService;
import com.veldedex.sumei.net.service.GoodsCarGoodsListService;
import com.veldedex.sumei.net.service.GoodsDetailJsonService;
import com.veldedex.sumei.net.service.NewDetailJsonService;
import com.veldedex.sumei.net.service.refundMessageJsonService;
import com.veldedex.sumei.ui.activity.ChooseBankActivity;
import com.veldedex.sumei.ui.activity.MyOrderActivity;
import com.veldedex.sumei.ui.activity.OrderPayActivity;
import com.veldedex.sumei.ui.activity.OrderQueryActivity;
import com.veldedex.sumei.ui.activity.PaySelectTypeActivity;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.ui.activity.WaitingPayOrderActivity;
import com.veldedex.sumei.ui.activity.ZhifuSuccessActivity;
import com.veldedex.sumei.ui.activity.ZhifubaoWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Runs before each test. server() must come first, so the data is reset before login writes
	 * the user into the UserData statics and saved user data that the screens read.
	 */
	@Before
	public void signIn() throws Exception {
		StubHost.server();
		StubHost.login("13800000001", "123456");
	}

	/** A fresh unpaid booking of user 1001, made as order/submit leaves it. */
	private static String newOrder() throws Exception {
		// Copies the first stored order through a toString round-trip, so the original object is
		// not changed. The copy gets id 700 plus the array's current length; with 3 orders the id
		// is "703" and order_sn is "SM703". Ids stay unique within a test because each call grows
		// the array.
		JSONArray orders = StubHost.server().db.getJSONArray("orders");
		String id = String.valueOf(700 + orders.length());
		orders.put(new JSONObject(orders.getJSONObject(0).toString()).put("order_id", id).put("order_sn", "SM" + id).put("add_time", 1));
		return id;
	}

	/**
	 * Each poll takes the recorded Intent off the queue, so an update offer that is skipped is
	 * dropped for good. The one-element array lets the lambda hand back the Intent it took.
	 */
	private static Intent next(Activity a) throws Exception {
		Intent[] i = new Intent[1];
		// the main screen's own update offer may come in between
		StubHost.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && !i[0].getComponent().getClassName().endsWith("UpdateVersionActivity"));
		return i[0];
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() runs the activity's lifecycle through resume, so its views exist and the loads
		// that onCreate starts are already on their way.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void waitToast(String text) throws Exception {
		// Matches the whole text of the latest toast only. An earlier toast with the same text
		// does not count once a newer one is shown.
		StubHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void waitText(Activity a, String text) throws Exception {
		// Compares whole texts of the visible TextViews, so a substring such as "付款" inside a
		// longer label does not match.
		StubHost.waitFor(() -> StubHost.texts(a).contains(text));
	}

	/**
	 * An empty amount is passed on purpose to reach the pay screen's empty-amount check.
	 */
	private static void confirm(OrderPayActivity pay, int row, String amount) {
		pay.findViewById(row).performClick();
		((EditText) pay.findViewById(R.id.order_pay_editText)).setText(amount);
		pay.findViewById(R.id.confirm_purchase_ll).performClick();
	}

	private static OrderPayActivity payScreen(String orderId) {
		// The extra names are spelled as the pay screen reads them.
		return start(OrderPayActivity.class, new Intent().putExtra("doctro_order_id", orderId).putExtra("zixun_project", "1:11"));
	}

	@Test
	public void ordersListedByTabAndOneOpens() throws Exception {
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		// The default tab lists unpaid orders; each tab tap reloads the list, and the test waits
		// for that tab's status text.
		waitText(orders, "订单状态：待付款");
		orders.findViewById(R.id.tab2ll).performClick();
		waitText(orders, "订单状态：已完成");
		orders.findViewById(R.id.tab3ll).performClick();
		waitText(orders, "订单状态：已取消");
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.myorder_pull_list)).getRefreshableView();
		// This click lands on a cancelled order, which the detail screen then shows.
		list.performItemClick(null, 1, 1);

		WaitingPayOrderActivity detail = start(WaitingPayOrderActivity.class, next(orders));
		waitText(detail, "订单状态：已取消");
		List<String> texts = StubHost.texts(detail);
		// The detail names the clinic from the second entry of the server's clinics data.
		assertTrue(texts.toString(), texts.contains("预约机构：" + StubHost.server().db.getJSONArray("clinics").getJSONObject(1).getString("clinic")));
		// A cancelled order offers no pay button.
		assertTrue(texts.toString(), !texts.contains("付款"));
	}

	@Test
	@Config(qualifiers = "h2400dp") // the page fits: a pull-up at its end is a pull
	public void unpaidOrdersPageOnPullUp() throws Exception {
		for (int i = 0; i < 10; i++)
			newOrder(); // 11 unpaid: a page of 10 and one more
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		waitText(orders, "订单状态：待付款");
		PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.myorder_pull_list);
		ListView list = ptr.getRefreshableView();
		// The row count is taken before the pull, so the next page must add exactly the one
		// remaining order.
		int rows = list.getCount();
		StubHost.pull(ptr, false);
		StubHost.waitFor(() -> list.getCount() == rows + 1);
	}

	@Test
	public void cancelledBookingMovesToCancelledTab() throws Exception {
		String id = newOrder();
		WaitingPayOrderActivity detail = start(WaitingPayOrderActivity.class, new Intent().putExtra("order_id", id));
		waitText(detail, "订单号：SM" + id);
		// rightTxt opens a confirmation dialog; the positive button sends the cancel.
		detail.findViewById(R.id.rightTxt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("预约已取消");
		assertTrue(detail.isFinishing());

		MyOrderActivity orders = start(MyOrderActivity.class, null);
		orders.findViewById(R.id.tab3ll).performClick();
		// Two cancelled rows are expected: the one already in the reset data plus the order just
		// cancelled.
		StubHost.waitFor(() -> StubHost.texts(orders).stream().filter("订单状态：已取消"::equals).count() == 2);
	}

	@Test
	public void webPayFromDetailEndsUnpaidUntilPaid() throws Exception {
		String id = newOrder();
		WaitingPayOrderActivity detail = start(WaitingPayOrderActivity.class, new Intent().putExtra("order_id", id));
		// The pay button only shows once the order detail has loaded.
		waitText(detail, "付款");
		detail.findViewById(R.id.confirm_pay).performClick();
		PaySelectTypeActivity items = start(PaySelectTypeActivity.class, next(detail));
		waitText(items, "双眼皮");
		items.findViewById(R.id.rightTxt).performClick();
		// This toast is shown at once, with no load to wait for, so no waitFor is needed.
		assertEquals("至少选择一个项目", ShadowToast.getTextOfLatestToast());
		ListView list = ((PullToRefreshListView) items.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		list.performItemClick(null, 2, 2);
		items.findViewById(R.id.rightTxt).performClick();
		// The dialog's negative button leads on to the pay screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		OrderPayActivity pay = start(OrderPayActivity.class, next(items));
		confirm(pay, R.id.zhifubao_web, "");
		assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
		confirm(pay, R.id.zhifubao_web, "268.5");
		ZhifubaoWebActivity web = start(ZhifubaoWebActivity.class, next(pay));
		WebView view = (WebView) web.findViewById(R.id.webview);
		String form = shadowOf(view).getLastLoadedUrl();
		assertTrue(form, form.startsWith(System.getProperty("sumei.host") + "payment/payForm?order_id=" + id + "&type=alipay"));

		// The link from the served pay page is followed while the order is still unpaid, so the
		// web screen opens nothing.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, payLink(form));
		assertEquals(null, shadowOf(web).getNextStartedActivity());
		// Marking the order paid on the server makes the same link lead to the success screen.
		StubHost.server().setPaid(id);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, payLink(form));
		ZhifuSuccessActivity done = start(ZhifuSuccessActivity.class, next(web));
		assertTrue(StubHost.texts(done).containsAll(java.util.Arrays.asList("¥268.5", "订单号：SM" + id)));
	}

	@Test
	public void payItemsThatFailToLoadStillAskForOne() throws Exception {
		String id = newOrder();
		// With no active network the items cannot load, and the screen shows its load-failure
		// text.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PaySelectTypeActivity items = start(PaySelectTypeActivity.class, new Intent().putExtra("doctro_order_id", id));
		waitText(items, items.getString(R.string.load_data_fail_try_again_after));
		items.findViewById(R.id.rightTxt).performClick();
		assertEquals("至少选择一个项目", ShadowToast.getTextOfLatestToast());
	}

	/** The "确认支付" link of the stub's pay page. */
	private static String payLink(String form) throws Exception {
		// Fetches the pay form over HTTP, decodes it as UTF-8, and returns the first href value
		// found.
		try (InputStream in = new URL(form).openStream()) {
			Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
			assertTrue(m.find());
			return m.group(1);
		}
	}

	@Test
	public void clientAndWechatPayEndUnpaidUntilPaid() throws Exception {
		String id = newOrder();
		OrderPayActivity pay = payScreen(id);
		// PayTask answers resultStatus 6001 unless setPaid(true) was called, so the app reports
		// the payment as unfinished.
		confirm(pay, R.id.zhifubao_client, "100");
		waitToast("支付未完成");
		// The amount "100" reaches the order info as "100.0", and both out_trade_no and subject
		// carry the order number.
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("out_trade_no=\"SM" + id + "\"&subject=\"速美订单SM" + id + "\"&total_fee=\"100.0\""));
		PayTask.setPaid(true);
		try {
			confirm(pay, R.id.zhifubao_client, "100");
			ZhifuSuccessActivity done = start(ZhifuSuccessActivity.class, next(pay));
			assertTrue(StubHost.texts(done).contains("订单号：SM" + id));
		} finally {
			// The paid flag is static, so it is put back even when an assertion above fails.
			PayTask.setPaid(false);
		}

		String wx = newOrder();
		confirm(payScreen(wx), R.id.weixin_pay, "50");
		waitToast("未能打开微信支付");
		PayReq req = (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
		// The last request sent to WeChat carries a prepay id ending in the new order's id.
		assertTrue(req.prepayId, req.prepayId.endsWith(wx));
		assertEquals("Sign=WXPay", req.packageValue);
	}

	@Test
	public void cardPayNeedsABankAndSendsIt() throws Exception {
		OrderPayActivity pay = payScreen(newOrder());
		Intent[] chooser = new Intent[1];
		// The debit-card row is clicked again on each poll until it starts the bank chooser, and
		// that Intent is kept for later.
		StubHost.waitFor(() -> {
			pay.findViewById(R.id.chuxuka_zhifu).performClick();
			return (chooser[0] = shadowOf(pay).getNextStartedActivity()) != null;
		});
		pay.findViewById(R.id.confirm_purchase_ll).performClick();
		((EditText) pay.findViewById(R.id.order_pay_editText)).setText("30");
		pay.findViewById(R.id.confirm_purchase_ll).performClick();
		// With an amount but no bank chosen, confirming asks for a debit card.
		waitToast("请选择一种储蓄卡~");

		ChooseBankActivity banks = start(ChooseBankActivity.class, chooser[0]);
		ListView list = (ListView) banks.findViewById(R.id.bank_list);
		((CheckBox) list.getChildAt(1).findViewById(R.id.bank_checked)).setChecked(true);
		// Checking a bank's box sets result code 14 at once.
		assertEquals(14, shadowOf(banks).getResultCode());
		// The chooser's result is handed back to the pay screen, as Android would do when the
		// chooser finishes.
		shadowOf(pay).receiveResult(chooser[0], 14, shadowOf(banks).getResultIntent());
		assertTrue(StubHost.texts(pay).contains(" 工商银行"));
		pay.findViewById(R.id.confirm_purchase_ll).performClick();
		Intent web = next(pay);
		// The chosen bank is sent as a bank_type parameter on the tenpay web URL.
		assertTrue(web.getStringExtra("weburl"), web.getStringExtra("weburl").endsWith("&type=tenpay&bank_type=1002"));

		pay.findViewById(R.id.xinyongka_zhifu).performClick();
		// Opening the credit-card chooser passes the bank row already picked (row 1) as bank_pos.
		assertEquals(1, shadowOf(pay).getNextStartedActivity().getIntExtra("bank_pos", -1));
	}

	@Test
	public void loggedOutLookupByPhoneReachesOrderList() throws Exception {
		// Clearing the user id makes the main screen behave as logged out, so "my order" offers
		// the lookup popup.
		UserData.userId = null;
		SlidingPresentshopActivity main = start(SlidingPresentshopActivity.class, null);
		main.findViewById(R.id.tab1ll).performClick();
		StubHost.waitFor(() -> main.findViewById(R.id.my_order) != null);
		main.findViewById(R.id.my_order).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.order_query_phone).performClick();
		Intent i = next(main);
		assertEquals(OrderQueryActivity.class.getName(), i.getComponent().getClassName());
		OrderQueryActivity query = start(OrderQueryActivity.class, i);
		((EditText) query.findViewById(R.id.phone_editText)).setText("13800000003");
		query.findViewById(R.id.code_button).performClick();
		// The code button turns disabled once the code request has gone out, so only then is the
		// server's last SMS code available to read.
		StubHost.waitFor(() -> !query.findViewById(R.id.code_button).isEnabled());
		((EditText) query.findViewById(R.id.code_eidtText)).setText(StubHost.server().lastSmsCode("13800000003"));
		query.findViewById(R.id.login_query).performClick();
		Intent list = next(query);
		// Verifying the code signs the app in as the user who owns that phone number.
		assertEquals("1003", UserData.userId);
		MyOrderActivity orders = start(MyOrderActivity.class, list);
		waitText(orders, "订单状态：待付款");
	}

	@Test
	public void shopCallsReadTheirRepliesWhole() throws Exception {
		StubServer s = StubHost.server();
		Context c = RuntimeEnvironment.getApplication();
		// data that is no object (as sent for nothing found): no result, no crash
		for (String path : new String[] {"address/save", "refund/info", "goods/stock"})
			s.route(path, r -> new JSONArray());
		// Each service returns null or 0 for a reply whose data is an array.
		assertNull(new AddressJsonService(c).address_save("张三", "北京", "建国路1号", "13900000000", "0", "100000"));
		refundMessageJsonService refund = new refundMessageJsonService(c);
		refund.setID("1");
		assertNull(refund.getRefund());
		assertEquals(0, new GoodsDetailJsonService(c).checkGoodsStock("9"));
		assertEquals(0, new NewDetailJsonService(c).checkGoodsStock("9"));

		// a price keeps its cents, the cart's change offer is read from data, goods loaded again lists its own images
		s.route("goods/info", r -> new JSONObject().put("goods_id", r.param("goods_id")).put("price", 12.5));
		assertEquals("12.50", new GoodsDetailJsonService(c).getGoodsInfo("9").price);
		s.route("cart/edit", r -> new JSONObject().put("total_count", 1)
				.put("sale_list", new JSONObject().put("change", new JSONObject().put("list", new JSONObject().put("txt", "加1元换购")))));
		assertEquals("加1元换购", new GoodsCarGoodsListService(c).goodsEdit("9", GoodsCarGoodsListService.GOODS_CAR_EDIT_ADD).change_txt);
		s.route("goods/special", r -> new JSONObject().put("goods_id", r.param("goods_id")).put("cover_image", "/img/" + r.param("goods_id") + ".png"));
		// The same service object loads two goods in a row.
		NewDetailJsonService detail = new NewDetailJsonService(c);
		detail.getNewGoodsInfo("9");
		detail.getNewGoodsInfo("10");
		// The second load replaces the image list instead of adding to it, so only goods 10's
		// image remains.
		assertEquals(1, detail.detailImgList.size());
		assertEquals("/img/10.png", detail.detailImgList.get(0).image);
	}
}
