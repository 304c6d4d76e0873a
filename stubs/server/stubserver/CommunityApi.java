/*
 * Stand-in back-end, part of StubServer: home feed (cms/*), topics with their floors and replies,
 * likes, reports, messages, the discover list and a doctor's topics.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class CommunityApi {

	static final int TOPIC_PAGE = 10, FLOOR_PAGE = 5, ACTIVE_PAGE = 5;
	static final String[] RATINGS = {"xiaoguo", "效果", "fuwu", "服务", "jiage", "价格", "touming", "透明", "bianli", "便利"};

	static void register(final StubServer s) {
		final JSONObject db = s.db;
		final JSONArray topics = db.optJSONArray("topics");

		s.route("cms/once", r -> {
			JSONArray l = db.optJSONArray(r.param("key"));
			if (!r.param("key").startsWith("home_") || l == null)
				throw new StubServer.Fail("内容不存在");
			return new JSONObject().put("list", l);
		});
		s.route("cms/items", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject p : StubServer.list(db.optJSONArray("parts"))) {
				JSONArray items = new JSONArray();
				for (JSONObject i : StubServer.list(p.optJSONArray("list")))
					items.put(new JSONObject(i.toString()).put("part_id", p.optString("part_id"))
							.put("part_name", p.optString("part_name")).put("bgcolor", p.optString("bgcolor")));
				out.put(new JSONObject(p.toString()).put("list", items));
			}
			return out;
		});
		s.route("topic/index", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			String part = r.param("part_id");
			for (JSONObject t : sorted(topics))
				if (matches(t, "user_id", r.param("user_id")) && matches(t, "type", r.param("type"))
						&& matches(t, "doctor_id", r.param("doctor_id"))
						&& (part.length() == 0 || ("," + t.optString("items")).contains("," + part + ":")))
					l.add(t);
			if (r.query.containsKey("mark_id")) {
				long mark = StubServer.toInt(r.param("mark_id"), 0);
				List<JSONObject> after = new ArrayList<JSONObject>();
				for (JSONObject t : l)
					if (mark <= 0 || id(t) < mark)
						after.add(t);
				return topicList(s, after, 1, TOPIC_PAGE);
			}
			return topicList(s, l, StubServer.toInt(r.param("page"), 1), TOPIC_PAGE);
		});
		s.route("doctor/topic", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : sorted(topics))
				if (t.optString("doctor_id").equals(r.param("doctor_id")) && matches(t, "type", r.param("type")))
					l.add(t);
			if (r.param("size").length() > 0)
				return topicList(s, l, 1, StubServer.toInt(r.param("size"), 5));
			return topicList(s, l, StubServer.toInt(r.param("page"), 1), TOPIC_PAGE);
		});
		s.route("topic/info", r -> {
			JSONObject t = topic(topics, r.param("id"));
			String viewer = viewer(r), author = r.param("author");
			List<JSONObject> floors = StubServer.list(t.optJSONArray("floors"));
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (int i = 0; i < floors.size(); i++)
				// "author" asks for the poster's floors only (the client sends its own uid with it)
				if (author.length() == 0 || floors.get(i).optString("user_id").equals(t.optString("user_id")))
					shown.add(floor(s, t, floors.get(i), viewer));
			int page = StubServer.toInt(r.param("page"), 1);
			// the post itself comes with the first page only; the client appends each next page
			return new JSONObject().put("info", page == 1 ? landlord(s, t, viewer) : null).put("comment", new JSONObject()
					.put("list", StubServer.page(shown, page, FLOOR_PAGE)).put("next", page * FLOOR_PAGE < shown.size()));
		});
		s.route("topic/getcomment", r -> {
			for (JSONObject t : StubServer.list(topics))
				for (JSONObject f : StubServer.list(t.optJSONArray("floors")))
					if (f.optString("c_id").equals(r.param("c_id")) || StubServer.find(f.optJSONArray("list"), "c_id", r.param("c_id")) != null)
						return floor(s, t, f, viewer(r));
			throw new StubServer.Fail("评论不存在");
		});
		s.route("topic/like", r -> {
			String uid = r.user().optString("uid");
			JSONObject t = topic(topics, r.param("topic_id"));
			String cid = r.param("c_id");
			JSONObject target = cid.length() == 0 || cid.equals("0") ? t : StubServer.find(t.optJSONArray("floors"), "c_id", cid);
			if (target == null)
				throw new StubServer.Fail("评论不存在");
			JSONArray liked = target.optJSONArray("liked_by");
			int at = indexOf(liked, uid);
			if (r.param("type").equals("like") && at < 0) {
				liked.put(uid);
				if (target == t)
					notify(s, t.optString("user_id"), uid, "like", "0", t.optString("topic_id"), "赞了你的帖子");
			} else if (r.param("type").equals("unlike") && at >= 0) {
				liked.remove(at);
			}
			return new JSONObject().put("likes", liked.length()).put("is_liked", indexOf(liked, uid) >= 0);
		});
		s.route("topic/report", r -> {
			String uid = r.user().optString("uid");
			JSONObject t = topic(topics, r.param("topic_id"));
			if (r.param("reason").trim().length() == 0 || r.param("reason").equals("0"))
				throw new StubServer.Fail("请选择举报原因");
			if (!db.has("reports"))
				db.put("reports", new JSONArray());
			JSONObject rep = new JSONObject().put("report_id", s.nextId()).put("uid", uid).put("topic_id", t.optString("topic_id"))
					.put("c_id", r.param("c_id")).put("reason", r.param("reason"));
			db.optJSONArray("reports").put(rep);
			return rep;
		});
		s.route("topic/comment", r -> {
			String uid = r.user().optString("uid"), father = r.param("father_id"), msg = r.param("message").trim();
			JSONObject t = topic(topics, r.param("topic_id"));
			if (father.length() > 0 && !father.equals("0")) {
				if (msg.length() == 0)
					throw new StubServer.Fail("回复内容不能为空");
				for (JSONObject f : StubServer.list(t.optJSONArray("floors"))) {
					JSONObject to = f.optString("c_id").equals(father) ? f : StubServer.find(f.optJSONArray("list"), "c_id", father);
					if (to == null)
						continue;
					JSONObject reply = new JSONObject().put("c_id", s.nextId()).put("father_id", father).put("user_id", uid).put("message", msg);
					f.optJSONArray("list").put(reply);
					notify(s, to.optString("user_id"), uid, "replay", f.optString("c_id"), t.optString("topic_id"), msg);
					return reply(s, t, f, reply);
				}
				throw new StubServer.Fail("评论不存在");
			}
			List<String> images = images(s, r);
			if (msg.length() == 0 && images.isEmpty())
				throw new StubServer.Fail("回复内容不能为空");
			JSONObject f = new JSONObject().put("c_id", s.nextId()).put("user_id", uid).put("message", msg)
					.put("ctime", StubServer.time(StubServer.now())).put("images", StubServer.strings(images))
					.put("liked_by", new JSONArray()).put("list", new JSONArray());
			t.optJSONArray("floors").put(f);
			notify(s, t.optString("user_id"), uid, "replay", f.optString("c_id"), t.optString("topic_id"), msg);
			return floor(s, t, f, uid);
		});
		s.route("topic/save", r -> {
			String uid = r.user().optString("uid"), body = r.param("body").trim();
			if (body.length() == 0 || body.equals("0"))
				throw new StubServer.Fail("内容不能为空");
			JSONObject t = new JSONObject().put("user_id", uid).put("body", body).put("ctime", StubServer.time(StubServer.now()))
					.put("liked_by", new JSONArray()).put("floors", new JSONArray());
			if (r.param("type").equals("1")) {
				JSONObject o = StubServer.find(db.optJSONArray("orders"), "order_id", r.param("order_id"));
				if (o == null || !o.optString("user_id").equals(uid) || !BookingApi.inList(o, "topic"))
					throw new StubServer.Fail("该订单不能评价");
				JSONArray ratings = new JSONArray();
				for (int i = 0; i < RATINGS.length; i += 2) {
					double v = parse(r.param(RATINGS[i]));
					if (!(v >= 1 && v <= 5))
						throw new StubServer.Fail("请为" + RATINGS[i + 1] + "评分");
					ratings.put(v);
				}
				t.put("type", 1).put("ratings", ratings).put("order_id", o.optString("order_id")).put("doctor_id", o.optString("doctor_id"))
						.put("items", o.optString("items")).put("amount", o.optString("amount")).put("pay_time", StubServer.time(o.optLong("pay_time")));
			} else if (r.param("type").equals("2")) {
				if (r.param("items").length() == 0 || r.param("items").equals("0"))
					throw new StubServer.Fail("请选择咨询项目");
				t.put("type", 2).put("items", r.param("items")).put("doctor_id", "");
			} else {
				throw new StubServer.Fail("参数错误");
			}
			t.put("topic_id", s.nextId()).put("images", StubServer.strings(images(s, r)));
			topics.put(t);
			if (t.has("order_id"))
				StubServer.find(db.optJSONArray("orders"), "order_id", t.optString("order_id")).put("topic_id", t.optString("topic_id"));
			return new JSONObject().put("topic_id", t.optString("topic_id"));
		});
		s.route("topic/message", r -> {
			String uid = r.user().optString("uid");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : StubServer.list(db.optJSONArray("messages")))
				if (m.optString("uid").equals(uid))
					l.add(m);
			Collections.sort(l, byId("id"));
			JSONArray out = new JSONArray();
			for (JSONObject m : l) {
				JSONObject from = user(s, m.optString("from"));
				JSONObject o = new JSONObject(m.toString()).put("user", new JSONObject().put("avatar", from.optString("avatar"))
						.put("nike_name", from.optString("nike_name")));
				o.remove("uid");
				o.remove("from");
				out.put(o);
			}
			return out;
		});
		s.route("topic/viewMessage", r -> {
			String uid = r.user().optString("uid");
			JSONObject m = StubServer.find(db.optJSONArray("messages"), "id", r.param("id"));
			if (m == null || !m.optString("uid").equals(uid))
				throw new StubServer.Fail("消息不存在");
			m.put("is_new", 0);
			return null;
		});
		s.route("active/index", r -> new JSONObject().put("list",
				StubServer.page(StubServer.list(db.optJSONArray("actives")), StubServer.toInt(r.param("page"), 1), ACTIVE_PAGE)));
	}

	private static boolean matches(JSONObject t, String key, String want) {
		return want.length() == 0 || t.optString(key).equals(want);
	}

	private static long id(JSONObject o) {
		return Long.parseLong(o.optString("topic_id"));
	}

	private static Comparator<JSONObject> byId(final String key) {
		return new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(b.optString(key)), Long.parseLong(a.optString(key)));
			}
		};
	}

	/** Topics, newest first. */
	private static List<JSONObject> sorted(JSONArray topics) {
		List<JSONObject> l = StubServer.list(topics);
		Collections.sort(l, byId("topic_id"));
		return l;
	}

	private static JSONObject topic(JSONArray topics, String id) {
		JSONObject t = StubServer.find(topics, "topic_id", id);
		if (t == null)
			throw new StubServer.Fail("帖子不存在");
		return t;
	}

	private static String viewer(StubServer.Request r) {
		JSONObject u = r.userOrNull();
		return u == null ? "" : u.optString("uid");
	}

	private static int indexOf(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++)
			if (a.optString(i).equals(v))
				return i;
		return -1;
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static List<String> images(StubServer s, StubServer.Request r) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < 8; i++)
			if (r.files.containsKey("phone" + i))
				l.add(s.saveImage(r.files.get("phone" + i)));
		return l;
	}

	static JSONObject user(StubServer s, String uid) {
		JSONObject u = StubServer.find(s.db.optJSONArray("users"), "uid", uid);
		return u == null ? new JSONObject() : u;
	}

	private static JSONObject userInfo(StubServer s, String uid) throws JSONException {
		JSONObject u = user(s, uid);
		return new JSONObject().put("avatar", u.optString("avatar")).put("nike_name", u.optString("nike_name"))
				.put("region_name", u.optString("region_name")).put("age", AccountApi.age(u)).put("sex", u.optInt("sex"))
				.put("type", u.optJSONObject("type") == null ? new JSONObject().put("key", "0") : u.optJSONObject("type"));
	}

	private static void notify(StubServer s, String to, String from, String type, String cid, String topicId, String msg) throws JSONException {
		if (to.equals(from))
			return;
		s.db.optJSONArray("messages").put(new JSONObject().put("id", s.nextId()).put("uid", to).put("from", from).put("type", type)
				.put("c_id", cid).put("topic_id", topicId).put("message", msg).put("is_new", 1).put("replytime", StubServer.time(StubServer.now())));
	}

	/** The item tags of a "part:item,part:item" selection. */
	private static JSONArray tags(StubServer s, String items) throws JSONException {
		JSONArray out = new JSONArray();
		for (String sel : items.split(",")) {
			String[] pi = sel.split(":");
			JSONObject p = StubServer.find(s.db.optJSONArray("parts"), "part_id", pi[0]);
			JSONObject i = pi.length < 2 || p == null ? null : StubServer.find(p.optJSONArray("list"), "item_id", pi[1]);
			if (i != null)
				out.put(new JSONObject().put("tag", i.optString("item_name").length() > 0 ? i.optString("item_name") : p.optString("part_name"))
						.put("bgcolor", p.optString("bgcolor")));
		}
		return out;
	}

	static String score(JSONObject t) {
		JSONArray a = t.optJSONArray("ratings");
		if (a == null || a.length() == 0)
			return "";
		double sum = 0;
		for (int i = 0; i < a.length(); i++)
			sum += a.optDouble(i);
		return String.format(Locale.US, "%.1f", sum / a.length());
	}

	private static JSONObject topicList(StubServer s, List<JSONObject> l, int page, int size) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray shown = StubServer.page(l, page, size);
		for (int i = 0; i < shown.length(); i++) {
			JSONObject t = shown.optJSONObject(i);
			JSONObject u = user(s, t.optString("user_id"));
			out.put(new JSONObject().put("topic_id", t.optString("topic_id")).put("body", t.optString("body"))
					.put("type", t.optString("type")).put("score", score(t)).put("amount", t.optString("amount"))
					.put("reply", String.valueOf(t.optJSONArray("floors").length())).put("likes", String.valueOf(t.optJSONArray("liked_by").length()))
					.put("ctime", t.optString("ctime")).put("tags", tags(s, t.optString("items"))).put("images", t.optJSONArray("images"))
					.put("user", new JSONObject().put("nike_name", u.optString("nike_name")).put("region_name", u.optString("region_name"))));
		}
		return new JSONObject().put("list", out).put("next", page * size < l.size());
	}

	private static JSONObject landlord(StubServer s, JSONObject t, String viewer) throws JSONException {
		JSONObject d = StubServer.find(s.db.optJSONArray("doctors"), "doctor_id", t.optString("doctor_id"));
		JSONArray info = new JSONArray(), ratings = t.optJSONArray("ratings");
		for (int i = 0; ratings != null && i < ratings.length(); i++)
			info.put(new JSONObject().put("key", RATINGS[i * 2 + 1]).put("value", String.format(Locale.US, "%.1f", ratings.optDouble(i))));
		return new JSONObject().put("topic_id", t.optString("topic_id")).put("body", t.optString("body")).put("ctime", t.optString("ctime"))
				.put("reply", String.valueOf(t.optJSONArray("floors").length())).put("likes", t.optJSONArray("liked_by").length())
				.put("is_liked", indexOf(t.optJSONArray("liked_by"), viewer) >= 0).put("images", t.optJSONArray("images"))
				.put("tags", tags(s, t.optString("items"))).put("type", t.optInt("type"))
				.put("doctor", new JSONObject().put("doctor", d == null ? "" : d.optString("doctor")).put("doctor_id", t.optString("doctor_id")))
				.put("amount", t.optString("amount")).put("pay_time", t.optString("pay_time")).put("score", score(t)).put("score_info", info)
				.put("user", userInfo(s, t.optString("user_id")));
	}

	private static JSONObject floor(StubServer s, JSONObject t, JSONObject f, String viewer) throws JSONException {
		JSONArray replies = new JSONArray();
		for (JSONObject r : StubServer.list(f.optJSONArray("list")))
			replies.put(reply(s, t, f, r));
		JSONArray floors = t.optJSONArray("floors");
		return new JSONObject().put("c_id", f.optString("c_id")).put("topic_id", t.optString("topic_id"))
				.put("floor_id", String.valueOf(StubServer.list(floors).indexOf(f) + 1)).put("message", f.optString("message"))
				.put("ctime", f.optString("ctime")).put("reply", String.valueOf(replies.length())).put("likes", f.optJSONArray("liked_by").length())
				.put("is_liked", indexOf(f.optJSONArray("liked_by"), viewer) >= 0).put("images", f.optJSONArray("images"))
				.put("from_user", userInfo(s, f.optString("user_id"))).put("list", replies);
	}

	private static JSONObject reply(StubServer s, JSONObject t, JSONObject f, JSONObject r) throws JSONException {
		String father = r.optString("father_id");
		JSONObject to = f.optString("c_id").equals(father) ? f : StubServer.find(f.optJSONArray("list"), "c_id", father);
		return new JSONObject().put("c_id", r.optString("c_id")).put("topic_id", t.optString("topic_id")).put("father_id", father)
				.put("message", r.optString("message")).put("from_user", userInfo(s, r.optString("user_id")))
				.put("to_user", userInfo(s, to == null ? "" : to.optString("user_id")));
	}
}
