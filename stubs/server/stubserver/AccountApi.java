/*
 * Stand-in back-end, part of StubServer: sign-up, login, SMS codes, profile, badges and the
 * help/* calls. The SMS gateway can't be had: codes are logged and kept for StubServer.lastSmsCode.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

class AccountApi {

	static void register(final StubServer s) {
		final JSONArray users = s.db.optJSONArray("users");
		final Random random = new Random();

		s.route("user/check", r -> new JSONObject().put("exist", StubServer.find(users, "phone", phone(r)) != null));
		s.route("sms/send", r -> sendCode(s, random, phone(r), r.param("type")));
		s.route("user/Create", r -> sendCode(s, random, phone(r), "reg"));
		s.route("sms/verify", r -> {
			String phone = phone(r), type = r.param("type");
			String code = s.smsCodes.get(phone + "|" + type);
			if (code == null || !code.equals(r.param("code")))
				throw new StubServer.Fail("验证码错误");
			JSONObject u = StubServer.find(users, "phone", phone);
			if (type.equals("reg")) {
				if (u != null)
					throw new StubServer.Fail("该手机号已注册");
				u = new JSONObject().put("uid", s.nextId()).put("phone", phone).put("password", "").put("sex", 0)
						.put("nike_name", "用户" + phone.substring(7)).put("region_name", "").put("avatar", "")
						.put("birth_year", "0").put("birth_month", "0").put("birth_day", "0")
						.put("type", new JSONObject().put("key", "0").put("txt", "").put("color", ""));
				users.put(u);
			} else if (u == null) {
				throw new StubServer.Fail("该手机号未注册");
			}
			s.smsCodes.remove(phone + "|" + type);
			return login(u);
		});
		s.route("user/login", r -> {
			JSONObject u = StubServer.find(users, "phone", phone(r));
			if (u == null)
				throw new StubServer.Fail("该手机号未注册");
			// the password is read from the form body only, never from the query
			if (u.optString("password").length() == 0 || !u.optString("password").equals(r.form.get("pass")))
				throw new StubServer.Fail("密码错误");
			return login(u);
		});
		s.route("user/reset", r -> {
			JSONObject u = r.user();
			String pass = r.param("pass");
			if (pass.length() < 6)
				throw new StubServer.Fail("密码至少6位");
			u.put("password", pass);
			return null;
		});
		s.route("user/logout", r -> {
			JSONObject u = r.userOrNull();
			if (u != null)
				u.remove("token");
			return null;
		});
		s.route("user/info", r -> {
			JSONObject u = r.user();
			if (r.method.equals("POST")) {
				String name = r.param("nike_name").trim();
				int month = StubServer.toInt(r.param("birth_month"), 0), day = StubServer.toInt(r.param("birth_day"), 0);
				if (name.length() == 0)
					throw new StubServer.Fail("昵称不能为空");
				if (month < 1 || month > 12 || day < 1 || day > 31 || StubServer.toInt(r.param("birth_year"), 0) < 1900)
					throw new StubServer.Fail("生日不正确");
				u.put("nike_name", name).put("sex", r.param("sex").equals("1") ? 1 : 0).put("region_name", r.param("region_name"))
						.put("birth_year", r.param("birth_year")).put("birth_month", String.valueOf(month)).put("birth_day", String.valueOf(day));
				if (r.files.containsKey("phone0"))
					u.put("avatar", s.saveImage(r.files.get("phone0")));
			}
			JSONObject d = new JSONObject();
			for (String k : new String[] {"avatar", "sex", "nike_name", "region_name", "birth_year", "birth_month", "birth_day"})
				d.put(k, u.opt(k));
			return d;
		});
		s.route("user/count", r -> {
			String uid = r.user().optString("uid");
			int msg = 0, unpay = 0, pay = 0;
			for (JSONObject m : StubServer.list(s.db.optJSONArray("messages")))
				if (m.optString("uid").equals(uid) && m.optInt("is_new") == 1)
					msg++;
			for (JSONObject o : StubServer.list(s.db.optJSONArray("orders")))
				if (o.optString("user_id").equals(uid)) {
					if (BookingApi.inList(o, "unpay"))
						unpay++;
					if (BookingApi.inList(o, "topic"))
						pay++;
				}
			return new JSONObject().put("msg_cnt", msg).put("unpay_cnt", unpay).put("pay_cnt", pay);
		});
		s.route("help/version", r -> new JSONObject(s.db.optJSONObject("version").toString()).put("sites", s.db.optJSONArray("cities")));
		s.route("help/agreement", r -> new JSONObject().put("body", s.db.optString("agreement")));
		s.route("help/feedback", r -> {
			JSONObject u = r.userOrNull();
			s.feedback.add(new JSONObject().put("content", r.param("content")).put("contact", r.param("contact"))
					.put("uid", u == null ? "" : u.optString("uid")).put("ctime", StubServer.now()));
			return null;
		});
	}

	private static String phone(StubServer.Request r) {
		String phone = r.param("user_name").trim();
		if (!phone.matches("1\\d{10}"))
			throw new StubServer.Fail("手机号格式不正确");
		return phone;
	}

	/** reg: the phone must be new; login/auto: it must belong to a user. */
	private static Object sendCode(StubServer s, Random random, String phone, String type) {
		boolean exists = StubServer.find(s.db.optJSONArray("users"), "phone", phone) != null;
		if (type.equals("reg") && exists)
			throw new StubServer.Fail("该手机号已注册");
		if ((type.equals("login") || type.equals("auto")) && !exists)
			throw new StubServer.Fail("该手机号未注册");
		if (!type.matches("reg|login|auto"))
			throw new StubServer.Fail("参数错误");
		String code = String.valueOf(100000 + random.nextInt(900000));
		s.smsCodes.put(phone + "|" + type, code);
		s.smsCodes.put(phone, code);
		System.out.println("[sms] " + phone + " (" + type + "): " + code);
		return null;
	}

	private static JSONObject login(JSONObject u) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		u.put("token", token);
		return new JSONObject().put("uid", u.optString("uid")).put("accesstoken", token)
				.put("has_password", u.optString("password").length() > 0 ? 1 : 0);
	}

	/** Age in years from the profile's birth year, "" when unknown. */
	static String age(JSONObject u) {
		int y = StubServer.toInt(u.optString("birth_year"), 0);
		return y < 1900 ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - y);
	}
}
