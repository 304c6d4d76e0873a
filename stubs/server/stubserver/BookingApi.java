/*
 * Stand-in back-end, part of StubServer: doctors and their schedules, appointment orders and payment.
 * The pay services are not rebuilt: order/payment only records the choice, and the web pay page
 * (payment/payForm) answers unpaid unless a test has called StubServer.setPaid.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class BookingApi {

	static final int DOCTOR_PAGE = 3, ORDER_PAGE = 10, SCHEDULE_DAYS = 60;
	static final String[] PAYMENTS = {"alipay", "支付宝网页支付", "appalipay", "支付宝", "wxpay", "微信支付", "unipay", "银联支付"};

	/** Bookable days from tomorrow on and order times relative to now, as the data gives them. */
	static void prepare(JSONArray doctors, JSONArray orders) throws JSONException {
		long now = StubServer.now();
		for (JSONObject d : StubServer.list(doctors)) {
			JSONObject slots = new JSONObject();
			Calendar c = Calendar.getInstance();
			for (int i = 1; i <= SCHEDULE_DAYS; i++) {
				c.add(Calendar.DAY_OF_MONTH, 1);
				if (d.optJSONArray("work_days").toString().matches(".*\\b" + c.get(Calendar.DAY_OF_WEEK) + "\\b.*"))
					slots.put(day(c.getTime()), d.optInt("per_day"));
			}
			d.put("slots", slots);
		}
		for (JSONObject o : StubServer.list(orders)) {
			long add = now - o.optLong("days_ago") * 86400 - 3600;
			o.put("add_time", add).put("book_day", day(new Date((now + o.optLong("book_in") * 86400) * 1000)))
					.put("order_sn", sn(add, o.optString("order_id")));
			if (o.optString("order_status").equals("14"))
				o.put("pay_time", add + 600);
			if (o.optString("order_status").equals("0"))
				o.put("closed_time", add + 7200);
		}
	}

	static void register(final StubServer s) throws JSONException {
		final JSONObject db = s.db;
		final JSONArray doctors = db.optJSONArray("doctors"), orders = db.optJSONArray("orders");
		prepare(doctors, orders);

		s.route("doctor/index", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject d : StubServer.list(doctors))
				if (d.optString("city_id").equals(r.param("city_id")))
					l.add(d);
			JSONArray out = new JSONArray(), shown = StubServer.page(l, StubServer.toInt(r.param("page"), 1), DOCTOR_PAGE);
			for (int i = 0; i < shown.length(); i++) {
				JSONObject d = shown.optJSONObject(i), o = counts(s, d, new JSONObject());
				for (String k : new String[] {"doctor_id", "doctor", "grade", "grade_str", "score", "wei_price", "wei_orders", "other_price", "other_orders", "avatar"})
					o.put(k, d.optString(k));
				out.put(o);
			}
			return new JSONObject().put("list", out);
		});
		s.route("doctor/info", r -> {
			JSONObject d = StubServer.find(doctors, "doctor_id", r.param("doctor_id"));
			if (d == null)
				throw new StubServer.Fail("医生不存在");
			JSONObject o = counts(s, d, new JSONObject(d.toString()));
			JSONArray clinics = new JSONArray();
			for (int i = 0; i < d.optJSONArray("clinics").length(); i++)
				clinics.put(StubServer.find(db.optJSONArray("clinics"), "clinic_id", d.optJSONArray("clinics").optString(i)));
			JSONObject schedule = new JSONObject(), slots = d.optJSONObject("slots");
			Calendar c = Calendar.getInstance();
			for (int i = 1; i <= SCHEDULE_DAYS; i++) {
				c.add(Calendar.DAY_OF_MONTH, 1);
				String key = day(c.getTime()), y = String.valueOf(c.get(Calendar.YEAR)), m = String.valueOf(c.get(Calendar.MONTH) + 1);
				if (!slots.has(key))
					continue;
				if (!schedule.has(y))
					schedule.put(y, new JSONObject());
				if (!schedule.optJSONObject(y).has(m))
					schedule.optJSONObject(y).put(m, new JSONArray());
				schedule.optJSONObject(y).optJSONArray(m).put(new JSONObject().put("day", c.get(Calendar.DAY_OF_MONTH)).put("left", slots.optInt(key)));
			}
			o.remove("slots");
			o.remove("work_days");
			o.remove("per_day");
			return o.put("clinics", clinics).put("schedule", schedule);
		});
		s.route("order/submit", r -> {
			String uid = r.user().optString("uid");
			JSONObject d = StubServer.find(doctors, "doctor_id", r.param("doctor_id"));
			if (d == null)
				throw new StubServer.Fail("医生不存在");
			if (!d.optJSONArray("clinics").toString().contains("\"" + r.param("clinic_id") + "\""))
				throw new StubServer.Fail("请选择诊所");
			String[] ymd = r.param("book_day").split("-");
			String key = ymd.length == 3 ? StubServer.toInt(ymd[0], 0) + "-" + StubServer.toInt(ymd[1], 0) + "-" + StubServer.toInt(ymd[2], 0) : "";
			JSONObject slots = d.optJSONObject("slots");
			if (!slots.has(key))
				throw new StubServer.Fail("该日期不可预约");
			if (slots.optInt(key) <= 0)
				throw new StubServer.Fail("该日已约满");
			slots.put(key, slots.optInt(key) - 1);
			String id = s.nextId();
			long t = StubServer.now();
			orders.put(new JSONObject().put("order_id", id).put("order_sn", sn(t, id)).put("user_id", uid).put("doctor_id", d.optString("doctor_id"))
					.put("clinic_id", r.param("clinic_id")).put("order_status", "10").put("add_time", t).put("book_day", key)
					.put("amount", "").put("items", ""));
			return new JSONObject().put("order_id", id);
		});
		s.route("order/orders", r -> {
			String uid = r.user().optString("uid");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : StubServer.list(orders))
				if (o.optString("user_id").equals(uid) && inList(o, r.param("status")))
					l.add(o);
			Collections.sort(l, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(b.optLong("add_time"), a.optLong("add_time"));
				}
			});
			int page = StubServer.toInt(r.param("page"), 1), pages = (l.size() + ORDER_PAGE - 1) / ORDER_PAGE;
			JSONArray out = new JSONArray(), shown = StubServer.page(l, page, ORDER_PAGE);
			for (int i = 0; i < shown.length(); i++) {
				JSONObject o = shown.optJSONObject(i);
				out.put(status(o, new JSONObject().put("order_id", o.optString("order_id")).put("order_sn", o.optString("order_sn"))
						.put("payment_code", o.optString("payment_code")).put("order_amount", o.optString("amount")).put("doctor", doctor(s, o))));
			}
			return new JSONObject().put("count", String.valueOf(l.size())).put("pages", pages).put("next", page < pages).put("list", out);
		});
		s.route("order/info", r -> {
			JSONObject o = order(s, r), c = StubServer.find(db.optJSONArray("clinics"), "clinic_id", o.optString("clinic_id"));
			JSONObject t = StubServer.find(db.optJSONArray("topics"), "topic_id", o.optString("topic_id"));
			JSONArray items = new JSONArray();
			StringBuilder names = new StringBuilder();
			for (String sel : o.optString("items").split(",")) {
				String[] pi = sel.split(":");
				JSONObject p = StubServer.find(db.optJSONArray("parts"), "part_id", pi[0]);
				JSONObject i = pi.length < 2 || p == null ? null : StubServer.find(p.optJSONArray("list"), "item_id", pi[1]);
				if (i != null) {
					items.put(new JSONObject().put("part_name", p.optString("part_name")).put("item_name", i.optString("item_name")));
					names.append(names.length() > 0 ? "，" : "").append(i.optString("item_name").length() > 0 ? i.optString("item_name") : p.optString("part_name"));
				}
			}
			JSONObject out = new JSONObject();
			for (String k : new String[] {"order_id", "order_sn", "user_id", "payment_code", "payment_name", "out_trade_sn", "amount", "book_day"})
				out.put(k, o.optString(k));
			return status(o, out).put("payment_id", String.valueOf(indexOf(o.optString("payment_code")) / 2 + 1)).put("payment_bank", o.optString("bank_type"))
					.put("channel_id", "android").put("finished_time", time(o, "pay_time")).put("closed_time", time(o, "closed_time"))
					.put("score", t == null ? "" : CommunityApi.score(t)).put("part_item", names.toString())
					.put("add_time", o.optLong("add_time")).put("doctor", doctor(s, o)).put("items", items)
					.put("clinic", c == null ? new JSONObject() : c);
		});
		s.route("order/cancel", r -> {
			JSONObject o = order(s, r);
			if (!o.optString("order_status").equals("10"))
				throw new StubServer.Fail("该订单不能取消");
			o.put("order_status", "0").put("closed_time", StubServer.now());
			JSONObject slots = StubServer.find(doctors, "doctor_id", o.optString("doctor_id")).optJSONObject("slots");
			if (slots.has(o.optString("book_day")))
				slots.put(o.optString("book_day"), slots.optInt(o.optString("book_day")) + 1);
			return null;
		});
		s.route("help/payment", r -> db.optJSONObject("payment"));
		s.route("order/payment", r -> {
			JSONObject o = order(s, r);
			if (!o.optString("order_status").equals("10"))
				throw new StubServer.Fail("该订单不能付款");
			BigDecimal amount;
			try {
				amount = new BigDecimal(r.param("amount").trim());
			} catch (NumberFormatException e) {
				amount = BigDecimal.ZERO;
			}
			if (amount.signum() <= 0 || amount.scale() > 2)
				throw new StubServer.Fail("请输入正确的金额");
			int pay = indexOf(r.param("payment_code"));
			if (pay < 0)
				throw new StubServer.Fail("请选择支付方式");
			String tn = "TN" + o.optString("order_sn") + s.nextId();
			o.put("amount", amount.stripTrailingZeros().toPlainString()).put("payment_code", PAYMENTS[pay]).put("payment_name", PAYMENTS[pay + 1])
					.put("items", r.param("items").equals("0") ? "" : r.param("items")).put("out_trade_sn", tn);
			String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), ts = String.valueOf(StubServer.now());
			// The app id, partner id and signing key are fixed values, and the prepay id is built
			// here from the timestamp and order id. WeChat Pay never issues it, so a client that
			// hands these fields to the WeChat SDK gets no real payment session.
			JSONObject wx = new JSONObject().put("appid", "wxstub0000000000").put("partnerid", "1900000000")
					.put("prepayid", "wx" + ts + o.optString("order_id")).put("noncestr", nonce).put("package", "Sign=WXPay").put("timestamp", ts);
			String signed = "appid=" + wx.optString("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + wx.optString("partnerid")
					+ "&prepayid=" + wx.optString("prepayid") + "&timestamp=" + ts + "&key=stubkey";
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StubServer.UTF8)))
				sign.append(String.format("%02X", b));
			return new JSONObject().put("order_id", o.optString("order_id")).put("order_sn", o.optString("order_sn"))
					.put("amount", amount.doubleValue()).put("tn", tn).put("wx", wx.put("sign", sign.toString()));
		});
		s.route("payment/payForm", r -> {
			JSONObject o = StubServer.find(orders, "order_id", r.param("order_id"));
			if (o == null)
				o = StubServer.find(orders, "order_sn", r.param("order_id"));
			if (o == null)
				return page("支付", "<p>订单不存在</p>");
			o.put("bank_type", r.param("bank_type"));
			boolean paid = o.optString("order_status").equals("14");
			String back = "http://127.0.0.1:" + s.port() + "/api/payment/webcallback?order_id=" + o.optString("order_id") + "&result=" + (paid ? "success" : "fail");
			return page("支付", "<p>订单号：" + o.optString("order_sn") + "</p><p>支付方式：" + r.param("type") + "</p><p>金额：￥" + o.optString("amount")
					+ "</p><p><a id=\"pay\" href=\"" + back + "\">确认支付</a></p>");
		});
		s.route("payment/webcallback", r -> {
			JSONObject o = StubServer.find(orders, "order_id", r.param("order_id"));
			boolean paid = o != null && o.optString("order_status").equals("14");
			return page("支付结果", paid ? "<p>支付成功</p>" : "<p>支付未完成</p>");
		});
	}

	static boolean inList(JSONObject o, String status) {
		String st = o.optString("order_status");
		if (status.equals("unpay"))
			return st.equals("10");
		if (status.equals("finished"))
			return st.equals("14");
		if (status.equals("closed"))
			return st.equals("0");
		return status.equals("topic") && st.equals("14") && o.optString("topic_id").length() == 0;
	}

	static void markPaid(StubServer s, JSONObject o) {
		try {
			o.put("order_status", "14").put("pay_time", StubServer.now());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** The signed-in user's order named by order_id. */
	private static JSONObject order(StubServer s, StubServer.Request r) {
		String uid = r.user().optString("uid");
		JSONObject o = StubServer.find(s.db.optJSONArray("orders"), "order_id", r.param("order_id"));
		if (o == null || !o.optString("user_id").equals(uid))
			throw new StubServer.Fail("订单不存在");
		return o;
	}

	private static JSONObject status(JSONObject o, JSONObject out) throws JSONException {
		String st = o.optString("order_status");
		String txt = st.equals("10") ? "待付款" : st.equals("14") ? "已完成" : "已取消";
		String alt = st.equals("10") ? "下单时间" : st.equals("14") ? "付款时间" : "取消时间";
		long time = o.optLong(st.equals("10") ? "add_time" : st.equals("14") ? "pay_time" : "closed_time");
		return out.put("order_status", st).put("order_status_txt", txt).put("order_status_alt", alt).put("order_time", time);
	}

	private static JSONObject doctor(StubServer s, JSONObject o) throws JSONException {
		JSONObject d = StubServer.find(s.db.optJSONArray("doctors"), "doctor_id", o.optString("doctor_id")), out = new JSONObject();
		for (String k : new String[] {"doctor_id", "doctor", "avatar", "grade", "grade_str"})
			out.put(k, d.optString(k));
		return out;
	}

	/** replay = the doctor's consultations, comment = the doctor's reviews. */
	private static JSONObject counts(StubServer s, JSONObject d, JSONObject out) throws JSONException {
		int replay = 0, comment = 0;
		for (JSONObject t : StubServer.list(s.db.optJSONArray("topics")))
			if (t.optString("doctor_id").equals(d.optString("doctor_id"))) {
				if (t.optInt("type") == 1)
					comment++;
				else
					replay++;
			}
		return out.put("replay", String.valueOf(replay)).put("comment", String.valueOf(comment));
	}

	private static int indexOf(String payment) {
		for (int i = 0; i < PAYMENTS.length; i += 2)
			if (PAYMENTS[i].equals(payment))
				return i;
		return -1;
	}

	private static String time(JSONObject o, String key) {
		return o.optLong(key) > 0 ? StubServer.time(o.optLong(key)) : "";
	}

	private static String day(Date d) {
		return new SimpleDateFormat("yyyy-M-d").format(d);
	}

	private static String sn(long time, String id) {
		return "SM" + new SimpleDateFormat("yyyyMMdd").format(new Date(time * 1000)) + id;
	}
}
