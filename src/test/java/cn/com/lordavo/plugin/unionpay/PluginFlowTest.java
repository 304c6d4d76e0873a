/*
 * Drives the payment plug-in end to end under Robolectric against the gateway that GatewayRule
 * starts. Init with the order XML obtains a session and a serial, and the add-card screen
 * validates the input, then submits while a dialog shows. The result page's done button starts the
 * merchant activity named in Configure with the result XML. Gateway switches are set before init
 * and before the screen opens. submit() waits out the dialog and returns the screen that was
 * started, and done() decodes what the merchant would receive.
 */
package cn.com.lordavo.plugin.unionpay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.activity.AboutActivity;
import cn.com.lordavo.plugin.unionpay.activity.AddCardInfoActivity;
import cn.com.lordavo.plugin.unionpay.activity.PayResultActivity;
import cn.com.lordavo.plugin.unionpay.decoder.PayforOrderDecoder;
import cn.com.lordavo.plugin.unionpay.entity.PayforOrderXmlEntity;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import cn.com.lordavo.plugin.unionpay.system.PluginInitEngine;
import cn.com.lordavo.plugin.unionpay.system.PluginSerialStore;
import cn.com.lordavo.plugin.unionpay.util.ResUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.UnionPayGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginFlowTest {
    /**
     * A fresh server and reset configuration for each test.
     */
    @Rule public GatewayRule gateway = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initTakesSessionSerialAndReplacesUnreadableConfig() throws Exception {
        // "0000" is the success code init returns for the order.
        assertEquals("0000", PluginInitEngine.init(app, GatewayRule.ORDER));
        assertFalse(Configure.sessionID.isEmpty());
        assertFalse(Configure.pluginSerialNo.isEmpty());
        // The serial in memory matches the one persisted.
        assertEquals(Configure.pluginSerialNo, new PluginSerialStore(app).read());
        assertEquals(UnionPayGateway.CONFIG_VERSION, Configure.mConfigEntity.getVersion());
        // The stored configure file no longer holds the built-in CONFIG_DATA, because init
        // replaced it with the gateway's configuration.
        assertNotEquals(Constants.CONFIG_DATA, PluginInitEngine.readFile(app, "configure"));
    }

    @Test
    public void addCardRefusesWrongCardThenUnpaidGivesFailPage() throws Exception {
        PluginInitEngine.init(app, GatewayRule.ORDER);
        AddCardInfoActivity addCard = Robolectric.setupActivity(AddCardInfoActivity.class);
        // With the SMS switch off, the code row is hidden.
        assertEquals(View.GONE, addCard.findViewById(ResUtil.getViewId("addcard_valitecode_rl", addCard)).getVisibility());
        // A three-digit card is refused on the device: nothing is started, and the card-number
        // warning is shown.
        Intent result = submit(addCard, "123");
        assertEquals(null, result);
        assertEquals(string("warn_cardnumber_error"), ShadowToast.getTextOfLatestToast());

        // A number typed with spaces still passes validation and reaches the gateway.
        result = submit(addCard, "6222 0212 3456 7890");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The gateway answers unpaid, so the result page gets the fail flag; its done button then
        // sends respCode "1001".
        assertEquals("PAY_FAIL_FLAG", result.getStringExtra("PAY_RESULT_FLAG"));
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("订单未支付", text(page, "payfailresult_reason_tv"));
        assertEquals("1001", done(page, "payfailresult_done_btn").getRespCode());
    }

    @Test
    public void paidGivesSuccessPageAndSendsSuccessToMerchant() throws Exception {
        // Set before init, so the gateway reports this order as paid.
        UnionPayGateway.setPaid(true);
        PluginInitEngine.init(app, GatewayRule.ORDER);
        AddCardInfoActivity addCard = Robolectric.setupActivity(AddCardInfoActivity.class);
        Intent result = submit(addCard, "6222021234567890");
        assertEquals("PAY_SUCCESS_FLAG", result.getStringExtra("PAY_RESULT_FLAG"));
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("速美", text(page, "paysucresult_merchantname_tv"));
        // The 1250 from the order is shown as 12.50 with the currency unit, and 20240102030405 as
        // a dashed date and coloned time.
        assertEquals("12.50元", text(page, "paysucresult_amount_tv"));
        assertEquals("2024-01-02 03:04:05", text(page, "paysucresult_tradetime_tv"));
        PayforOrderXmlEntity sent = done(page, "paysucresult_done_btn");
        assertEquals("0000", sent.getRespCode());
        assertEquals("201801010001", sent.getMerchantOrderId());
        // The add-card screen closes once the payment succeeds.
        assertTrue(addCard.isFinishing());
    }

    @Test
    public void smsSwitchAsksForACodeForTheTypedPhoneThatTheGatewayChecks() throws Exception {
        UnionPayGateway.setSmsCode(true);
        PluginInitEngine.init(app, GatewayRule.ORDER);
        ActivityController<AddCardInfoActivity> screen = Robolectric.buildActivity(AddCardInfoActivity.class).setup();
        AddCardInfoActivity addCard = screen.get();
        assertEquals(View.VISIBLE, addCard.findViewById(ResUtil.getViewId("addcard_valitecode_rl", addCard)).getVisibility());
        // it asks for a code as it opens: with no phone typed, a message and nothing sent
        assertEquals(string("warn_smscode_phonenumber_null"), ShadowToast.getTextOfLatestToast());
        // No code was recorded for an empty phone.
        assertNull(gateway.handler.lastSmsCode(""));

        ((EditText) addCard.findViewById(ResUtil.getViewId("addcard_phone_edt", addCard))).setText("13800138000");
        // The request runs off the main thread; the loop gives the gateway up to 100 × 50 ms = 5 s
        // to record a code.
        addCard.findViewById(ResUtil.getViewId("addcard_getcode_btn", addCard)).performClick();
        for (int i = 0; i < 100 && gateway.handler.lastSmsCode("13800138000") == null; i++) {
            Thread.sleep(50);
        }
        String code = gateway.handler.lastSmsCode("13800138000");
        EditText codeEdit = (EditText) addCard.findViewById(ResUtil.getViewId("addcard_valitecode_edt", addCard));
        // Picks a value sure to differ from the real code: 4321 if the code is 1234, otherwise
        // 1234.
        codeEdit.setText(code.equals("1234") ? "4321" : "1234");
        // A wrong code fails on the SMS check, and the right one passes it and reaches the unpaid
        // answer, which shows the gateway checks the code.
        assertEquals("短信验证码错误", submit(addCard, "6222021234567890").getStringExtra("FAIL_REASON_FLAG"));
        codeEdit.setText(code);
        assertEquals("订单未支付", submit(addCard, "6222021234567890").getStringExtra("FAIL_REASON_FLAG"));
        screen.destroy(); // ends the countdown
    }

    @Test
    public void aboutShowsVersionAndDialsService() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("版本：1.1.0", text(about, "about_verison_tv"));
        about.findViewById(ResUtil.getViewId("about_servercall_btn", about)).performClick();
        // Opens the dialer with a tel: URI rather than placing the call.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95516", dial.getDataString());
    }

    /**
     * Fills the card field and a fixed phone, then taps next. When local validation refuses, no
     * dialog appears, the loop ends at once, and null is returned.
     */
    private Intent submit(AddCardInfoActivity addCard, String card) throws InterruptedException {
        ((EditText) addCard.findViewById(ResUtil.getViewId("addcard_card_edt", addCard))).setText(card);
        ((EditText) addCard.findViewById(ResUtil.getViewId("addcard_phone_edt", addCard))).setText("13800138000");
        addCard.findViewById(ResUtil.getViewId("addcard_next_btn", addCard)).performClick();
        // While the progress dialog shows, it waits up to 5 s, idling the main looper each round
        // so the result posted back from the request is handled.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return shadowOf(addCard).getNextStartedActivity();
    }

    /** Taps "done" as the user does; returns what the merchant's class reads from the result XML. */
    private PayforOrderXmlEntity done(PayResultActivity page, String button) {
        // The done button starts this class name, and the check below requires it to match.
        Configure.mechantClientPakegeName = "com.veldedex.sumei.ui.activity.PayResultActivity";
        page.findViewById(ResUtil.getViewId(button, page)).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.veldedex.sumei.ui.activity.PayResultActivity", sent.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The merchant reads the result from the "xml" extra.
        return new PayforOrderDecoder().getParserData(sent.getStringExtra("xml"));
    }

    private String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResUtil.getViewId(id, activity))).getText().toString();
    }

    /**
     * ResUtil resolves resource ids by name at run time.
     */
    private String string(String name) {
        return app.getString(ResUtil.getStringId(name, app));
    }
}
