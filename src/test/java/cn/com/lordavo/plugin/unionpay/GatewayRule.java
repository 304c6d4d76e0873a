/*
 * Starts a local HTTP server on a free loopback port before each test, with the gateway handler at
 * /qzjy/, and points the plug-in's SERVER_URL at it. It also clears the handler's paid and
 * SMS-code switches and resets the plug-in's configuration, so no test sees another's state. After
 * the test it stops the server and clears the switches again.
 */
package cn.com.lordavo.plugin.unionpay;

import cn.com.lordavo.plugin.unionpay.system.ConfigReset;
import cn.com.lordavo.plugin.unionpay.system.Constants;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.rules.ExternalResource;
import stubserver.UnionPayGateway;

/** The gateway stand-in on 127.0.0.1, answering unpaid; the plug-in pointed at it. */
public class GatewayRule extends ExternalResource {
    /**
     * Order sent at init; the amount 1250 and the 14-digit time appear formatted on the result
     * page.
     */
    static final String ORDER = "<order><tn>201801010001</tn><merchantName>速美</merchantName>"
            + "<merchantOrderAmt>1250</merchantOrderAmt><merchantOrderTime>20240102030405</merchantOrderTime></order>";
    HttpServer server;
    UnionPayGateway handler = new UnionPayGateway();

    @Override
    protected void before() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qzjy/", handler);
        server.start();
        // The port is read after start, since binding to 0 chose it.
        Constants.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        UnionPayGateway.setPaid(false);
        UnionPayGateway.setSmsCode(false);
        ConfigReset.reset();
    }

    @Override
    protected void after() {
        server.stop(0);
        UnionPayGateway.setPaid(false);
        UnionPayGateway.setSmsCode(false);
    }
}
