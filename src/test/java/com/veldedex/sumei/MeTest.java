/*
 * Robolectric tests drive the "我" tab of the main screen and the screens it opens against a stub
 * server: profile editing with region and avatar, logout with and without a password, reply
 * messages and their red point, the message adapter's row reuse, settings, version checks and push
 * notifications. meTab and open give each test the same way in: meTab marks the update offer as
 * done today and switches to the tab, and open builds the screen of a given class that the
 * previous one started. Tests that change the server's shared JSON copy the parts they touch first
 * and put them back in a finally block, so later tests see the data as loaded. UserData's static
 * fields carry the logged-in user between screens, and one test sets them directly to reach a
 * state the login does not give.
 */
package com.veldedex.sumei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.TimeService;
import com.veldedex.sumei.model.MyMessageInfo;
import com.veldedex.sumei.net.service.HuifuService;
import com.veldedex.sumei.push.MyPushService;
import com.veldedex.sumei.ui.adapter.MyMessageAdapter;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.ui.activity.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/** The main screen on its "我" tab, as the user reaches it. */
	private ActivityController<SlidingPresentshopActivity> meTab() {
		new TimeService(YmallApplication.mContext).saveTime(); // the update was offered today: no offer on start
		ActivityController<SlidingPresentshopActivity> c = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup();
		c.get().findViewById(R.id.tab1ll).performClick();
		// Idling the main looper runs the tab switch's posted work before the caller looks at the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** Starts the next screen of that class that from opened (skipping others, e.g. the update offer). */
	private static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
		Intent i;
		// Drains the activity's queue of started intents in order: intents of other classes are
		// consumed and dropped, so a later call cannot find them, and an empty queue ends in the
		// AssertionError below.
		while ((i = shadowOf(from).getNextStartedActivity()) != null)
			if (i.getComponent().getClassName().equals(cls.getName()))
				return Robolectric.buildActivity(cls, i).setup().get();
		throw new AssertionError("not started: " + cls.getSimpleName());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileChangeShowsInTheHeader() throws Exception {
		// saved is a separate copy of user index 2, made by re-parsing its text, so the edits made
		// through the screens cannot reach it.
		JSONObject user = StubHost.server().db.getJSONArray("users").getJSONObject(2), saved = new JSONObject(user.toString());
		StubHost.login("13800000003", "654321");
		try {
			editProfile();
		} finally {
			// Restores only the three fields the profile edit changes: nickname, region and
			// avatar.
			user.put("nike_name", saved.get("nike_name")).put("region_name", saved.get("region_name")).put("avatar", saved.get("avatar"));
		}
	}

	private void editProfile() throws Exception {
		ActivityController<SlidingPresentshopActivity> c = meTab();
		final SlidingPresentshopActivity main = c.get();
		// The header must show the stored nickname, gender and region before the edit, so the
		// later check sees a change rather than the first load.
		StubHost.waitFor(() -> StubHost.texts(main).containsAll(Arrays.asList("晓东", "男", "北京")));

		main.findViewById(R.id.my_head_view).performClick();
		final UserMessageActivity edit = open(main, UserMessageActivity.class);
		assertEquals("1995年11月9日", text(edit, R.id.user_message_date_textView));
		((EditText) edit.findViewById(R.id.user_message_name_editText)).setText("东东");
		edit.findViewById(R.id.user_message_loc_relativelayout).performClick();
		// The region dialog appears once its list is loaded; it is expected to offer two regions,
		// and item 1 sets the region text to 上海.
		StubHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog regions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, regions.getListView().getCount());
		shadowOf(regions).clickOnItem(1);
		assertEquals("上海", text(edit, R.id.user_message_loc_textview));

		// avatar: pick from the gallery, crop, upload
		edit.findViewById(R.id.user_message_imageView).performClick();
		// The avatar click opens a popup window whose album button starts the gallery pick for a
		// result.
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_album_pic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// Returning a content URI as the gallery result makes the screen start the crop next, with
		// request code 3.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		// The crop activity never runs here, so the test writes an 8 by 8 JPEG at
		// dalingUpImg/size.jpg under external storage, the file the screen is expected to upload
		// once the crop result arrives.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "dalingUpImg/size.jpg"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// rightTxt saves the profile; the screen finishing is taken as the save being done.
		edit.findViewById(R.id.rightTxt).performClick();
		StubHost.waitFor(edit::isFinishing);

		// Pausing and resuming the main screen makes its header load the user again.
		c.pause().resume();
		StubHost.waitFor(() -> StubHost.texts(main).containsAll(Arrays.asList("东东", "上海")));
		// The upload must have replaced the avatar path user index 2 had before.
		assertFalse(StubHost.server().db.getJSONArray("users").getJSONObject(2).getString("avatar").equals("/img/user1003.png"));
	}

	@Test
	public void logoutShowsTheLoggedOutHeader() throws Exception {
		StubHost.server();
		StubHost.login("13800000001", "123456");
		ActivityController<SlidingPresentshopActivity> c = meTab();
		final SlidingPresentshopActivity main = c.get();
		final View head = main.findViewById(R.id.my_head_view), login = main.findViewById(R.id.my_head_view_login);
		StubHost.waitFor(() -> StubHost.texts(main).contains("小美"));
		// The tab's four unread markers, each expected to show for the logged-in user before the
		// logout.
		int[] points = { R.id.my_message_red_point_textview, R.id.my_order_red_point_textview,
				R.id.my_commend_red_point_textview, R.id.my_red_point_textview };
		for (int id : points)
			StubHost.waitFor(() -> main.findViewById(id).getVisibility() == View.VISIBLE);
		StubHost.logout(main);
		StubHost.waitFor(() -> head.getVisibility() == View.GONE && login.getVisibility() == View.VISIBLE);
		for (int id : points) // the old user's unread counts go with the logout
			assertEquals(View.GONE, main.findViewById(id).getVisibility());

		// without a password the logout waits for the set-password page; left without one, it still logs out
		StubHost.server().db.getJSONArray("users").getJSONObject(1).put("token", "t2");
		// Sets the static login state straight to user 1002 with haspwd 0, a state the login
		// screen does not give; the server's user index 1 was given the matching token t2 just
		// above.
		UserData.userId = "1002";
		UserData.userToken = "t2";
		UserData.haspwd = 0;
		c.pause().resume();
		StubHost.waitFor(() -> StubHost.texts(main).contains("阿兰"));
		StubHost.logout(main);
		// The logout opens the set-password screen; finishing it without a password must still
		// leave the user logged out once the main screen resumes.
		open(main, Dednglu_set_passwordActivity.class).finish();
		c.pause().resume();
		StubHost.waitFor(() -> UserData.userId == null && head.getVisibility() == View.GONE && login.getVisibility() == View.VISIBLE);
		// For a logged-out user the logout button reads 登录注册.
		assertEquals("登录注册", text(main, R.id.logout_btn));
	}

	@Test
	public void replyToMyTopicBecomesAMessageThenReadClearsTheRedPoint() throws Exception {
		JSONObject db = StubHost.server().db;
		// The messages array is kept as text and re-parsed in the finally block, since the reply
		// below adds to it.
		String saved = db.getJSONArray("messages").toString();
		try {
			readMessages();
		} finally {
			db.put("messages", new JSONArray(saved)); // others' tests find the data's messages as they were
		}
	}

	private void readMessages() throws Exception {
		StubHost.login("13800000003", "654321");
		// The reply to topic 302, sent straight through HuifuService with no images by the user
		// with phone 13800000003, is the message the other user then sees; a null result fails
		// here.
		assertTrue(new HuifuService(YmallApplication.mContext).HuifuLanloar("302", "恢复得真好", new ArrayList<Bitmap>()) != null);
		// Switching to the first user, who receives the reply as an unread message and so sees the
		// message red point.
		StubHost.login("13800000001", "123456");

		ActivityController<SlidingPresentshopActivity> c = meTab();
		final SlidingPresentshopActivity main = c.get();
		final TextView point = (TextView) main.findViewById(R.id.my_message_red_point_textview);
		StubHost.waitFor(() -> point.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.my_message).performClick();
		final MyMessageActivity messages = open(main, MyMessageActivity.class);
		StubHost.waitFor(() -> StubHost.texts(messages).contains("恢复得真好"));

		// open every message: each unread one is marked read on the server
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Counts only data rows: header and footer views are taken out of getCount.
		int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		Map<String, Intent> opened = new HashMap<String, Intent>();
		// Positions start at 1, so position 0 is taken as the one header and 1 to rows as the data
		// rows; each click must start a screen before the next.
		for (int pos = 1; pos <= rows; pos++) {
			list.performItemClick(null, pos, pos);
			StubHost.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
			Intent i = shadowOf(messages).getNextStartedActivity();
			// Key of short class name, topic_id and c_id joined by colons; a missing extra shows
			// as null, as in .ui.activity.Review:302:null.
			opened.put(i.getComponent().getShortClassName() + ":" + i.getStringExtra("topic_id") + ":" + i.getStringExtra("c_id"), i);
		}
		assertTrue(opened.keySet().toString(), opened.containsKey(".ui.activity.Review:302:null"));
		assertTrue(opened.keySet().toString(), opened.containsKey(".ui.activity.OneMessageActivity:301:401"));

		Intent reply = null;
		// Keeps the last opened intent for topic 302 that carries a c_id extra, to open that reply
		// on its own screen.
		for (Intent i : opened.values())
			if ("302".equals(i.getStringExtra("topic_id")) && i.hasExtra("c_id"))
				reply = i;
		final OneMessageActivity one = Robolectric.buildActivity(OneMessageActivity.class, reply).setup().get();
		StubHost.waitFor(() -> StubHost.texts(one).contains("恢复得真好"));

		c.pause().resume();
		// Opening the messages marked them read on the server, so after a reload the red point
		// hides.
		StubHost.waitFor(() -> point.getVisibility() == View.GONE);
	}

	@Test
	public void reusedMessageRowShowsOnlyItsEntry() throws Exception {
		File dir = new File(ImageLoad.defaultImgDir);
		dir.mkdirs();
		// The files take the names that end the entries' avatar paths and sit in
		// ImageLoad.defaultImgDir, where the adapter's loader is expected to find them.
		for (String name : new String[] {"user_a.png", "user_b.png"})
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MyMessageAdapter adapter = new MyMessageAdapter(a, a, new ImageLoad(a));
		ArrayList<MyMessageInfo> entries = new ArrayList<MyMessageInfo>();
		// Entry 0 is a reply with time and user a, entry 1 a like without time or user, entry 2 a
		// like by user b; org.json accepts the unquoted keys and single quotes.
		for (String e : new String[] {"{type:'replay',replytime:'2024-04-01 11:30',message:'王医生，朝阳美容诊所',user:{avatar:'/img/user_a.png',nike_name:'阿兰'}}",
				"{type:'like',message:'赞了你的帖子'}", "{type:'like',message:'赞了你的帖子',user:{avatar:'/img/user_b.png',nike_name:'晓东'}}"}) {
			MyMessageInfo info = new MyMessageInfo();
			info.object = new JSONObject(e);
			entries.add(info);
		}
		adapter.setData(entries);
		// Showing entry 2 first loads user b's avatar; the wait lasts until its drawable is no
		// longer the default_grid placeholder.
		final View shown = adapter.getView(2, null, null); // user_b's avatar is loaded once
		StubHost.waitFor(() -> avatar(shown) != R.drawable.default_grid);

		// a row still loading user_a's avatar is reused for user_b's, which shows at once; user_a's ends later
		View row = adapter.getView(2, adapter.getView(0, null, null), null);
		// Waits until AsyncTask's shared pool has no running or queued work, then idles the main
		// looper, so user a's late load has ended and posted its result before the row is checked.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		StubHost.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// After user a's load ends, the reused row must still not show the placeholder.
		assertTrue(avatar(row) != R.drawable.default_grid);

		// reused for a message without time or user
		row = adapter.getView(1, adapter.getView(0, row, null), null);
		// A row reused from a reply row must drop the time and user name and keep only the message
		// text.
		assertEquals(Arrays.asList("赞了你的帖子"), StubHost.texts(row));
		// A message without a user shows the user_icon resource rather than a leftover avatar.
		assertEquals(R.drawable.user_icon, avatar(row));
	}

	private static int avatar(View row) {
		// Reads the resource id the ImageView's drawable was built from, which tells the
		// placeholder and icon resources apart from other images.
		return shadowOf(((ImageView) row.findViewById(R.id.my_message_imageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsFeedbackAboutCacheAndQQ() throws Exception {
		StubServer server = StubHost.server();
		StubHost.login("13800000001", "123456");
		final SlidingPresentshopActivity main = meTab().get();
		File cache = new File(ImageLoad.defaultImgDir);
		cache.mkdirs();
		// 2 MiB plus one byte, 2,097,153 bytes, which the settings screen must show as 2M, a whole
		// number of megabytes.
		Files.write(new File(cache, "a.jpg").toPath(), new byte[2 * 1024 * 1024 + 1]);
		main.findViewById(R.id.my_more).performClick();
		final MoreActivity more = open(main, MoreActivity.class);

		assertEquals("2M", text(more, R.id.cach_size));
		more.findViewById(R.id.clear_cach_ll).performClick();
		// The label reads 0M once clearing ends; the folder must then hold no files.
		StubHost.waitFor(() -> text(more, R.id.cach_size).equals("0M"));
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cache.list().length);

		more.findViewById(R.id.share_platform_bind).performClick();
		AcountSettingActivity qq = open(more, AcountSettingActivity.class);
		ImageView sw = (ImageView) qq.findViewById(R.id.sipButton1);
		// One click on the bound account's switch must leave it showing switch_off.
		sw.performClick();
		assertEquals(R.drawable.switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());

		more.findViewById(R.id.about_present_shop_ll).performClick();
		final About_yokaActivity about = open(more, About_yokaActivity.class);
		StubHost.waitFor(() -> StubHost.texts(about).containsAll(Arrays.asList("速美", "400-000-0000", "版本：1.0")));

		more.findViewById(R.id.suggest_feedback_ll).performClick();
		final FeedbackActivity feed = open(more, FeedbackActivity.class);
		// The contact field starts filled with the logged-in phone number.
		assertEquals("13800000001", text(feed, R.id.user_editText));
		int before = server.feedback().size();
		feed.findViewById(R.id.rightTxt).performClick();
		// An empty content is refused with a toast and nothing is sent.
		assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());
		((EditText) feed.findViewById(R.id.feed_editText)).setText("希望增加夜间模式");
		feed.findViewById(R.id.rightTxt).performClick();
		StubHost.waitFor(feed::isFinishing);
		List<JSONObject> got = server.feedback();
		// server.feedback() is read before and after, so exactly one new entry is expected
		// whatever earlier tests sent.
		assertEquals(before + 1, got.size());
		JSONObject last = got.get(got.size() - 1);
		assertEquals("希望增加夜间模式", last.getString("content"));
		assertEquals("13800000001", last.getString("contact"));
	}

	@Test
	public void onlyAnOlderVersionIsOfferedTheUpdateAndMustUpdateCannotBeSkipped() throws Exception {
		JSONObject version = StubHost.server().db.getJSONObject("version");
		StubHost.login("13800000001", "123456");
		final SlidingPresentshopActivity main = meTab().get();
		main.findViewById(R.id.my_more).performClick();
		final MoreActivity more = open(main, MoreActivity.class);
		more.findViewById(R.id.check_new_version_ll).performClick();
		StubHost.waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		UpdateVersionActivity offer = open(more, UpdateVersionActivity.class);
		assertTrue(StubHost.texts(offer).containsAll(Arrays.asList("发现新版本", "修复已知问题", "以后再说")));
		offer.findViewById(R.id.version_update_btn).performClick();
		Intent download = shadowOf(offer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(version.getString("android_link").replace("{base}", System.getProperty("sumei.host").replace("/api/", "")),
				download.getDataString());

		try {
			// the installed version is the newest: nothing is offered
			version.put("android_versioncode", 1);
			more.findViewById(R.id.check_new_version_ll).performClick();
			StubHost.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(null, shadowOf(more).getNextStartedActivity());

			// on start the check is automatic; a must update hides "later" and back can't leave it
			version.put("android_versioncode", 2).put("android_must", true);
			// A fresh main screen runs the check itself on start, with no click on the tab.
			SlidingPresentshopActivity start = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup().get();
			StubHost.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
			UpdateVersionActivity forced = open(start, UpdateVersionActivity.class);
			assertEquals(View.GONE, forced.findViewById(R.id.version_later_btn).getVisibility());
			// Back on a must update must leave the screen open.
			forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertFalse(forced.isFinishing());
		} finally {
			// Puts back the version code and must flag for the tests that follow.
			version.put("android_versioncode", 2).put("android_must", false);
		}
	}

	@Test
	public void pushMessageOpensTheScreenOfItsType() throws Exception {
		String[][] cases = {{"reply", MyMessageActivity.class.getName()}, {"html", BannerWebviewActivity.class.getName()},
				{"alter", SlidingPresentshopActivity.class.getName()}};
		NotificationManager nm = (NotificationManager) YmallApplication.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		for (String[] k : cases) {
			// Each case builds a push message whose type picks the screen the notification opens;
			// key is expected back as the push_url extra.
			Intent host = new Intent().putExtra("push_message", new JSONObject().put("tit", "标题" + k[0]).put("msg", "内容")
					.put("gid", "9").put("type", k[0]).put("key", "http://127.0.0.1/p").toString());
			Robolectric.buildService(MyPushService.class, host).create().startCommand(0, 1);
			// The notification is looked up by the hash code of its title, the id the service is
			// expected to post it under.
			Notification n = shadowOf(nm).getNotification(("标题" + k[0]).hashCode());
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(k[1], opens.getComponent().getClassName());
			// frompush is checked as the string "true", not a boolean.
			assertEquals("true", opens.getStringExtra("frompush"));
			assertEquals("http://127.0.0.1/p", opens.getStringExtra("push_url"));
		}
	}
}
