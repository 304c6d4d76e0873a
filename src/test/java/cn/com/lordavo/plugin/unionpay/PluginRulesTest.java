/*
 * Checks ConfigChecker's input rules and the plug-in's HTTP protocol against the gateway from
 * GatewayRule. Before init a request is refused with a session timeout, and after init the same
 * request parses to "0000". Configuration text survives an encode and decode round trip, and
 * stopping the server turns the request into a no-network result.
 */
package cn.com.lordavo.plugin.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.com.lordavo.plugin.unionpay.decoder.ResponseParser;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import cn.com.lordavo.plugin.unionpay.system.ErrorMessages;
import cn.com.lordavo.plugin.unionpay.system.HttpEngine;
import cn.com.lordavo.plugin.unionpay.system.PluginInitEngine;
import cn.com.lordavo.plugin.unionpay.util.ConfigChecker;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginRulesTest {
    @Rule public GatewayRule gateway = new GatewayRule();

    @Test
    public void configCheckerRules() {
        // 19 digits are accepted; 12 and 20 are refused as too short and too long, and a letter is
        // refused.
        assertTrue(ConfigChecker.checkCardNo("6222021234567890123"));
        assertFalse(ConfigChecker.checkCardNo("622202123456"));
        assertFalse(ConfigChecker.checkCardNo("62220212345678901234"));
        assertFalse(ConfigChecker.checkCardNo("622202123456789a"));
        assertTrue(ConfigChecker.checkPhoneNo("13800138000"));
        // A phone number must start with 1 and have 11 digits.
        assertFalse(ConfigChecker.checkPhoneNo("23800138000"));
        assertFalse(ConfigChecker.checkPhoneNo("1380013800"));
        assertTrue(ConfigChecker.checkCode("0123"));
        assertFalse(ConfigChecker.checkCode("12a4"));
        assertTrue(ConfigChecker.isEmpty("  "));
        // The amount is read as cents, so "5" becomes "0.05"; text that isn't a number comes back
        // unchanged.
        assertEquals("0.05", ConfigChecker.formatAmount("5"));
        assertEquals("abc", ConfigChecker.formatAmount("abc"));
        // A 14-digit time is laid out with dashes and colons; an 8-digit value is returned as
        // given.
        assertEquals("2024-12-31 23:59:00", ConfigChecker.formatDateTime("20241231235900"));
        assertEquals("20241332", ConfigChecker.formatDateTime("20241332"));
    }

    @Test
    public void protocolRoundTripAndFailures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built before init, so it carries no session.
        String cardImage = RequestBuilder.request("cardImage", "pluginSerialNo", "");
        assertEquals("HTTPSTATE_SESSION_TIMEOUT", HttpEngine.sendRequest(cardImage, app));
        PluginInitEngine.init(app, GatewayRule.ORDER);
        assertEquals("0000", new ResponseParser().parse(HttpEngine.sendRequest(cardImage, app)).getRespCode());

        String config = "<config><version>2</version></config>";
        assertEquals(config, ErrorMessages.decodeConfig(ErrorMessages.encodeConfig(config)));
        // The built-in CONFIG_DATA decodes to an empty string.
        assertEquals("", ErrorMessages.decodeConfig(Constants.CONFIG_DATA));

        // With the server stopped mid-test, the same request can't connect.
        gateway.server.stop(0);
        assertEquals("http_resp_nonet", HttpEngine.sendRequest(cardImage, app));
    }
}
