/*
 * Pays order 601 through the UnionPay plug-in twice: first with UnionPayGateway answering unpaid,
 * then paid. Each pass walks the app's pay screen, the plug-in's add-card and result pages, and
 * the app's result screen. Every activity is built from the Intent the one before it started. The
 * gateway's paid flag is static, so unpaid() resets it after the test.
 */
package com.veldedex.sumei;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.activity.AddCardInfoActivity;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;

import com.veldedex.sumei.ui.activity.OrderPayActivity;
import com.veldedex.sumei.ui.activity.PayResultActivity;
import com.veldedex.sumei.ui.activity.ZhifuSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.UnionPayGateway;

/** UnionPay chosen on the pay screen runs the plug-in, and its result comes back to the app. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayJoinTest {
	@After
	public void unpaid() {
		// Resets the flag so that later tests see an unpaid gateway.
		UnionPayGateway.setPaid(false);
	}

	@Test
	public void unionPayRunsThePluginAndItsResultReachesTheApp() throws Exception {
		StubHost.server();
		StubHost.login("13800000001", "123456");
		// With the gateway unpaid, the plug-in's failure page leads to a failed result in the app.
		assertTrue(StubHost.texts(payWithPlugin()).contains("支付失败"));

		UnionPayGateway.setPaid(true);
		PayResultActivity result = payWithPlugin();
		assertTrue(StubHost.texts(result).contains("支付成功"));
		// Confirming a successful result opens the success screen with the amount entered on the
		// pay screen.
		result.findViewById(R.id.orderpay_confirm_btn).performClick();
		Intent success = shadowOf(result).getNextStartedActivity();
		assertEquals(ZhifuSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("12.5", success.getStringExtra("goods_price"));
	}

	/** Pays order 601 with UnionPay: the pay screen, the plug-in's add-card and result pages, then the app's result screen. */
	private static PayResultActivity payWithPlugin() throws Exception {
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
				new Intent().putExtra("doctro_order_id", "601").putExtra("zixun_project", "1:11")).setup().get();
		pay.findViewById(R.id.yinlian_zhifu).performClick();
		((EditText) pay.findViewById(R.id.order_pay_editText)).setText("12.5");
		pay.findViewById(R.id.confirm_purchase_ll).performClick();
		AddCardInfoActivity addCard = Robolectric.buildActivity(AddCardInfoActivity.class, next(pay)).setup().get();
		((EditText) view(addCard, "addcard_card_edt")).setText("6222021234567890");
		((EditText) view(addCard, "addcard_phone_edt")).setText("13800138000");
		view(addCard, "addcard_next_btn").performClick();
		Activity page = Robolectric.buildActivity(cn.com.lordavo.plugin.unionpay.activity.PayResultActivity.class, next(addCard)).setup().get();
		// The page shown is treated as the success page only if its done button exists.
		boolean paid = page.findViewById(ResUtil.getViewId("paysucresult_done_btn", page)) != null;
		if (paid) { // the order as the app hands it to the plug-in: its name, time and description
			assertEquals("速美", ((TextView) view(page, "paysucresult_merchantname_tv")).getText().toString());
			// The trade time must read like 2000-01-02 03:04:05.
			assertTrue(((TextView) view(page, "paysucresult_tradetime_tv")).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			assertTrue(((TextView) view(page, "paysucresult_orderdesc_tv")).getText().toString().matches("速美订单\\S+"));
		}
		view(page, paid ? "paysucresult_done_btn" : "payfailresult_done_btn").performClick();
		return Robolectric.buildActivity(PayResultActivity.class, next(page)).setup().get();
	}

	private static android.view.View view(Activity a, String id) {
		return a.findViewById(ResUtil.getViewId(id, a));
	}

	/**
	 * Unlike the helper in OrdersTest, this version skips no screens. It also runs the looper once
	 * more after the Intent arrives, so work the leaving screen posted is done before the next
	 * activity is built.
	 */
	private static Intent next(Activity a) throws Exception {
		Intent[] i = new Intent[1];
		StubHost.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		shadowOf(getMainLooper()).idle();
		return i[0];
	}
}
