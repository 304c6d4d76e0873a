/*
 * Stand-in for the pay gateway behind the UnionPay plug-in (a billing service, not rebuilt): it speaks
 * the plug-in's protocol at /qzjy/GateWay/deal.action so the plug-in runs, and answers every payment
 * unpaid unless a test calls setPaid(true). With setSmsCode(true) its config asks the plug-in for an SMS
 * code: "sendSms" makes a 4-digit code for the phone (the SMS gateway can't be had, so it is only
 * logged, see lastSmsCode) and "pay" refuses any other code.
 *
 * Request body:  Base64(AES(pluginKey, requestKey)) | Base64(AES(requestKey, requestXml))
 * Reply:         1 | Base64(AES(requestKey, replyXml)) | Base64(SHA-256(replyXml))
 *                0 | errorCode | Base64(message)          (3022: no such session)
 * pluginKey is the first 16 bytes of SHA-256 of the plug-in's APP_KEY; AES/ECB/PKCS5Padding.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UnionPayGateway implements HttpHandler {

	/** The config version this gateway hands out (".sms" added while the SMS switch is on); a plug-in with another one gets the config. */
	public static final String CONFIG_VERSION = "1.0";
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String[] ORDER_FIELDS = { "merchantId", "merchantName", "merchantOrderId",
			"merchantOrderAmt", "merchantOrderTime", "merchantOrderDesc" };

	private static volatile boolean paid;
	private static volatile boolean smsCode;
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	private final AtomicInteger counter = new AtomicInteger();

	/** Only a test sets the gateway to answer payments as paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Whether payments ask for an SMS code; a setting of this stand-in, off unless a test turns it on. */
	public static void setSmsCode(boolean value) {
		smsCode = value;
	}

	/** The SMS code last sent to this phone. */
	public String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The config's version tells the two settings apart, so the plug-in takes the new one. */
	private static String configVersion() {
		return smsCode ? CONFIG_VERSION + ".sms" : CONFIG_VERSION;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.endsWith("/GateWay/deal.action")) {
			String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			body = deal(request, exchange.getRequestHeaders().getFirst("sessionId"))
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/GateWay/cardImage.action")) {
			body = cardImage();
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String deal(String body, String sessionId) {
		try {
			String[] parts = body.split("\\|");
			byte[] key = aes(Cipher.DECRYPT_MODE, pluginKey(), Base64.getMimeDecoder().decode(parts[0]));
			String xml = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(parts[1])),
					StandardCharsets.UTF_8);
			Map<String, String> request = new HashMap<String, String>();
			String type = parse(xml, request);
			String reply;
			if ("init".equals(type)) {
				reply = init(request);
			} else {
				Map<String, String> order = sessionId == null ? null : orders.get(sessionId);
				if (order == null) {
					return error("3022", "会话不存在或已超时");
				} else if ("pay".equals(type)) {
					reply = pay(order, request);
				} else if ("cardImage".equals(type)) {
					reply = reply("respCode", "0000", "imageUrl", "/qzjy/GateWay/cardImage.action");
				} else if ("sendSms".equals(type)) {
					String code = String.format("%04d", random.nextInt(10000));
					smsCodes.put(request.get("phoneNo"), code);
					System.out.println("[unionpay sms] " + request.get("phoneNo") + ": " + code);
					reply = reply("respCode", "0000", "respDesc", "验证码已发送");
				} else {
					return error("9998", "不支持的交易");
				}
			}
			byte[] data = reply.getBytes(StandardCharsets.UTF_8);
			return "1|" + Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, data)) + "|"
					+ digest(reply);
		} catch (Exception e) {
			return error("9999", "报文无法解析");
		}
	}

	private String init(Map<String, String> request) throws Exception {
		String sessionId = UUID.randomUUID().toString();
		Map<String, String> order = new HashMap<String, String>();
		parse(request.get("order"), order);
		orders.put(sessionId, order);
		String serialNo = request.get("pluginSerialNo");
		if (serialNo == null || serialNo.isEmpty()) {
			serialNo = "PS" + System.currentTimeMillis() + counter.incrementAndGet();
		}
		String version = configVersion();
		if (version.equals(request.get("configVersion"))) {
			return reply("respCode", "0000", "sessionId", sessionId, "serialNo", serialNo);
		}
		String config = "<config><version>" + version + "</version><valiteCodeShow>" + smsCode
				+ "</valiteCodeShow></config>";
		String file = Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8));
		return reply("respCode", "0000", "sessionId", sessionId, "serialNo", serialNo,
				"configVersion", version, "configFile", file,
				"checksum", digest(config + request.get("terminalPhysicalNo")));
	}

	private String pay(Map<String, String> order, Map<String, String> request) {
		StringBuilder xml = new StringBuilder("<payResult>");
		for (String name : ORDER_FIELDS) {
			String value = order.get(name);
			if (value == null && "merchantOrderId".equals(name)) {
				value = order.get("tn");
			}
			append(xml, name, value == null ? "" : value);
		}
		if (smsCode && !String.valueOf(smsCodes.get(request.get("phoneNo"))).equals(request.get("valiteCode"))) {
			append(xml, "respCode", "1002");
			append(xml, "respDesc", "短信验证码错误");
		} else if (paid) {
			Date now = new Date();
			append(xml, "respCode", "0000");
			append(xml, "respDesc", "支付成功");
			append(xml, "cupsQid", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + counter.incrementAndGet());
			append(xml, "cupsRespCode", "00");
			append(xml, "cupsTraceNum", String.format("%06d", counter.incrementAndGet()));
			append(xml, "cupsTraceTime", new SimpleDateFormat("MMddHHmmss").format(now));
		} else {
			append(xml, "respCode", "1001");
			append(xml, "respDesc", "订单未支付");
		}
		return xml.append("</payResult>").toString();
	}

	private static String reply(String... namesAndValues) {
		StringBuilder xml = new StringBuilder("<response>");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			append(xml, namesAndValues[i], namesAndValues[i + 1]);
		}
		return xml.append("</response>").toString();
	}

	private static void append(StringBuilder xml, String name, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}

	/** Puts the text of the root's child elements into values; returns the root's type attribute. */
	private static String parse(String xml, Map<String, String> values) {
		if (xml == null || xml.trim().isEmpty()) {
			return "";
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					values.put(n.getNodeName(), n.getTextContent());
				}
			}
			return root.getAttribute("type");
		} catch (Exception e) {
			return "";
		}
	}

	private static String error(String code, String message) {
		return "0|" + code + "|" + Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] pluginKey() throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(APP_KEY.getBytes(StandardCharsets.UTF_8));
		return Arrays.copyOf(hash, 16);
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	private static String digest(String text) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(hash);
	}

	/** A small card picture drawn afresh for each request. */
	private static byte[] cardImage() throws IOException {
		BufferedImage image = new BufferedImage(86, 54, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 54; y++) {
			for (int x = 0; x < 86; x++) {
				image.setRGB(x, y, y > 12 && y < 20 ? 0x333333 : 0xd7000f);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
