/*
 * Robolectric tests of the community feed, the topic screen and its floors, replies, likes,
 * reports, the photo viewer, the banner carousel and several network service classes, all run
 * against the stub server from StubHost.server(). Most tests build an activity and wait for text
 * with StubHost.waitFor and StubHost.texts. They then drive clicks and pulls and check either the
 * views or the server's db JSON, which changes as requests arrive. Some tests replace the paused
 * AsyncTask executor, so they can hold requests and run them at a moment they choose.
 */
package com.veldedex.sumei;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.model.ReviewFloorInfo;
import com.veldedex.sumei.net.service.BarsJsonService;
import com.veldedex.sumei.net.service.DingkaiWidgetReqService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.net.service.LastWeekHotService;
import com.veldedex.sumei.net.service.LogoImgJsonService;
import com.veldedex.sumei.net.service.ShouyeBannerService;
import com.veldedex.sumei.net.service.ShouyeJsonService;
import com.veldedex.sumei.ui.activity.BannerWebviewActivity;
import com.veldedex.sumei.ui.activity.BrowsePicActivity;
import com.veldedex.sumei.ui.activity.Denglu_enterActivity;
import com.veldedex.sumei.ui.activity.DoctorDetails;
import com.veldedex.sumei.ui.activity.Review;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.ui.activity.huifu_landloar;
import com.veldedex.sumei.ui.adapter.ReviewFloorAdapter;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.LunBo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * Every test here runs on a screen 2400 dp tall, set by the qualifier below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class CommunityTest {

	@Test
	public void feedPagesFiltersOpensTopicAndBanner() throws Exception {
		// The returned server is unused here; the call is made before the screen is built, so the
		// server is in place for the screen's first requests.
		StubHost.server();
		final SlidingPresentshopActivity main = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup().get();
		StubHost.waitFor(() -> StubHost.texts(main).contains("鼻综合恢复要多久？"));
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// This topic is on page two, so it must be missing before the pull-up.
		assertFalse(StubHost.texts(main).contains("双眼皮做完一个月了，恢复得很自然。"));

		// The first page's row count is kept so the wait below needs only the list to grow, not an
		// exact total.
		final int firstPage = list.getCount();
		StubHost.pull(main, false); // next page: the topics older than the last one shown
		StubHost.waitFor(() -> list.getCount() > firstPage);
		// Scrolling to the last row lays it out, so texts() can see the page-two topic. The
		// page-one topic still being there shows the page was appended, not swapped in.
		list.setSelection(list.getCount() - 1);
		StubHost.waitFor(() -> StubHost.texts(main).contains("双眼皮做完一个月了，恢复得很自然。"));
		assertTrue(StubHost.texts(main).contains("鼻综合恢复要多久？"));
		main.findViewById(R.id.tab2ll).performClick(); // the current tab again: back to page 1
		// Page one holds 10 topics, and the list counts 3 more rows that are not topics.
		StubHost.waitFor(() -> list.getCount() == 10 + 3);

		// the category "anli" (type 1) narrows the list to order reviews
		GridView grid = (GridView) main.findViewById(R.id.shouye_head_gridView);
		StubHost.waitFor(() -> grid.getChildCount() == 5);
		// Child 4 of the five-item grid is the "anli" category. Its filtered page has 6 topics, so
		// the count becomes 6 + 3.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		StubHost.waitFor(() -> !StubHost.texts(main).contains("鼻综合恢复要多久？"));
		assertEquals(6 + 3, list.getCount());

		// Earlier starts, such as the update offer, are cleared so the next started intent is the
		// one from this row click.
		shadowOf(main).clearNextStartedActivities();
		// Position 2 counts the list's leading rows too; in the filtered list it lands on topic
		// 311.
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Review.class.getName(), open.getComponent().getClassName());
		assertEquals("311", open.getStringExtra("topic_id"));

		ViewPager banner = (ViewPager) main.findViewById(R.id.shouye_head_viewPager);
		StubHost.waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		// Either banner title is accepted, because which page is the pager's child 0 depends on
		// where the carousel has got to.
		String title = shadowOf(main).getNextStartedActivity().getStringExtra("banner_title");
		assertTrue(title, title.equals("春季焕颜节") || title.equals("名医专场"));
	}

	@Test
	public void aNextPageAnsweredAfterACategoryTapIsDropped() throws Exception {
		StubHost.server();
		final SlidingPresentshopActivity main = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		GridView grid = (GridView) main.findViewById(R.id.shouye_head_gridView);
		StubHost.waitFor(() -> list.getCount() == 10 + 3 && grid.getChildCount() == 5);

		// AsyncTask work goes into held instead of running, so the test decides when each
		// request's background part runs.
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		StubHost.pull(main, false); // the next page is asked for and answered...
		shadowOf(getMainLooper()).idle();
		// A copy is walked because a run may queue more work into held while the loop is going.
		for (Runnable r : new ArrayList<Runnable>(held))
			r.run();
		// Cleared so that only the work queued by the category tap is left in held.
		held.clear();
		grid.performItemClick(grid.getChildAt(4), 4, 4); // ...just as the category "anli" is tapped
		// This idle delivers the page-two answer on the main thread after the tap. The count
		// staying at 13 shows that answer was dropped.
		shadowOf(getMainLooper()).idle();
		assertEquals(10 + 3, list.getCount());
		// Only now does the category request run, and its 6 topics replace the list.
		for (Runnable r : held)
			r.run();
		StubHost.waitFor(() -> list.getCount() == 6 + 3);
	}

	@Test
	public void aSingleBannerScrollsAndStopsWithTheScreen() throws Exception {
		// Removing entry 1 of "home_focus" leaves the carousel with a single banner.
		StubHost.server().db.getJSONArray("home_focus").remove(1);
		ActivityController<SlidingPresentshopActivity> c = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup();
		ViewPager banner = (ViewPager) c.get().findViewById(R.id.shouye_head_viewPager);
		StubHost.waitFor(() -> banner.getChildCount() > 0);
		// The carousel is moved on one page without animation, and that index is kept to compare
		// against after the timer ticks.
		banner.setCurrentItem(banner.getCurrentItem() + 1, false);
		int shown = banner.getCurrentItem();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // it advances every 3 s
		assertTrue(banner.getCurrentItem() > shown);
		// After the screen is destroyed, 9 s of looper time, three intervals, must leave the page
		// index unchanged.
		c.pause().stop().destroy();
		shown = banner.getCurrentItem();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(shown, banner.getCurrentItem());
	}

	@Test
	public void topicShowsFloorsPosterOnlyAndDoctor() throws Exception {
		StubHost.server();
		// UserData.userId is static and shared by every screen; null here means no one is logged
		// in.
		UserData.userId = null;
		final Review review = review("301");
		List<String> texts = StubHost.texts(review);
		assertTrue(texts.toString(), texts.contains("效果真好，求医生联系方式") && texts.contains("1楼"));
		assertTrue(texts.contains("阿兰:王医生，朝阳美容诊所"));
		// The topic's floors come 5 to a page here, so floor 6 needs a pull-up.
		assertFalse(texts.contains("三个月后再来更新")); // floor 6 is on page 2
		StubHost.pull(review, false);
		StubHost.waitFor(() -> StubHost.texts(review).contains("三个月后再来更新"));
		ListView floors = ((PullToRefreshListView) review.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// View type 0 marks the post row; after the pull there must still be exactly one.
		int posts = 0;
		for (int i = 0; i < floors.getAdapter().getCount(); i++)
			posts += floors.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
		assertEquals(1, posts); // page 2 adds floor 6 and not the post again
		// a row that showed floor 1 (no photo), reused for floor 3, shows floor 3's photo
		View row = floors.getAdapter().getView(4, floors.getAdapter().getView(2, null, floors), floors);
		assertEquals(View.VISIBLE, row.findViewById(R.id.floor_item_pic_linearlayout).getVisibility());

		review.findViewById(R.id.rightTxt).performClick();
		// The second menu option is expected to keep only the poster's floors: another user's
		// floor goes, while floors 2 and 6 stay.
		popup().findViewById(R.id.jubao_type_liearlayout2).performClick();
		StubHost.waitFor(() -> !StubHost.texts(review).contains("效果真好，求医生联系方式"));
		assertTrue(StubHost.texts(review).containsAll(Arrays.asList("大概两周消肿", "三个月后再来更新")));

		review.findViewById(R.id.landloar_item_doctor_textView).performClick();
		Intent doctor = shadowOf(review).getNextStartedActivity();
		assertEquals(DoctorDetails.class.getName(), doctor.getComponent().getClassName());
		// The doctor line carries the topic's doctor, here id 201, to DoctorDetails.
		assertEquals("201", doctor.getStringExtra("doctor_id"));
	}

	@Test
	public void reusedPostRowAndFloorWithoutUsers() throws Exception {
		StubHost.server();
		// the post row of a question without photos (303), reused for an order review with photos (301)
		View post = floors(review("303")).getAdapter().getView(1, null, null);
		Review review = review("301");
		post = floors(review).getAdapter().getView(1, post, null);
		// Both the doctor and the photo sections must be shown again after reuse, so the adapter
		// has to set them on every bind and not only when a row is first made.
		assertEquals(View.VISIBLE, post.findViewById(R.id.landloar_doctor_linearlayout).getVisibility());
		assertEquals(View.VISIBLE, post.findViewById(R.id.landloar_item_pic_linearlayout).getVisibility());

		// a floor without its author, with a plain comment on it, which has no to_user
		ReviewFloorInfo floor = new ReviewFloorInfo();
		floor.type = ReviewFloorInfo.FLOOR;
		floor.floorInfo.object = new JSONObject().put("c_id", "401").put("floor_id", "1").put("message", "顶");
		floor.floorInfo.huifuArray = new JSONArray().put(new JSONObject().put("father_id", "401").put("message", "谢谢")
				.put("from_user", new JSONObject().put("nike_name", "小美")));
		ReviewFloorAdapter adapter = new ReviewFloorAdapter(review, review, new ImageLoad(review), review);
		adapter.setData(new ArrayList<ReviewFloorInfo>(Arrays.asList(floor)));
		View row = adapter.getView(0, null, null);
		assertTrue(StubHost.texts(row).contains("顶"));
		ListView replies = (ListView) row.findViewById(R.id.floor_huifu_listView);
		// A reply with no to_user is shown as "name:message", here "小美:谢谢".
		assertEquals(Arrays.asList("小美:谢谢"), StubHost.texts(replies.getAdapter().getView(0, null, replies)));
	}

	@Test
	public void likeAndUnlikeTopicAndFloorAfterLogin() throws Exception {
		StubServer server = StubHost.server();
		UserData.userId = null;
		// A phone number alone does not count as logged in; with userId null the like tap opens
		// the login screen.
		UserData.userPhone = "13800000001";
		Review review = review("307");
		review.findViewById(R.id.review_save_linearlayout).performClick();
		assertEquals(Denglu_enterActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

		StubHost.login("13800000001", "123456");
		final JSONObject topic = find(server.db.getJSONArray("topics"), "topic_id", "307");
		review = review("307");
		TextView save = (TextView) review.findViewById(R.id.save_textView);
		// The counter changes at once to "1", before the server has recorded the like. The wait
		// then checks that the server's liked_by follows.
		review.findViewById(R.id.review_save_linearlayout).performClick();
		assertEquals("1", save.getText().toString());
		StubHost.waitFor(() -> topic.getJSONArray("liked_by").length() == 1);
		review.findViewById(R.id.review_save_linearlayout).performClick();
		// Unliking puts the label back to "赞" rather than showing "0".
		assertEquals("赞", save.getText().toString());
		StubHost.waitFor(() -> topic.getJSONArray("liked_by").length() == 0);

		// floor 401 of topic 301 is liked by 1002 only
		review = review("301");
		review.findViewById(R.id.floor_item_love_layout).performClick();
		// Floor 401 already has one like, so the logged-in user's like takes it to 2. The wait on
		// "1001" shows that user's id reached the server.
		assertEquals("2", ((TextView) review.findViewById(R.id.floor_item_love_num_textView)).getText().toString());
		final JSONArray liked = find(server.db.getJSONArray("topics"), "topic_id", "301").getJSONArray("floors").getJSONObject(0).getJSONArray("liked_by");
		StubHost.waitFor(() -> liked.toString().contains("1001"));
		review.findViewById(R.id.floor_item_love_layout).performClick();
		StubHost.waitFor(() -> liked.length() == 1);
	}

	@Test
	public void replyToTopicWithPhotoShowsInReview() throws Exception {
		StubServer server = StubHost.server();
		StubHost.login("13800000001", "123456");
		final Review review = review("309");
		// With Runnable::run, each AsyncTask's background part runs at once when it is submitted;
		// only its result still waits on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		StubHost.pull(review, false); // nothing more: the reply still joins page 1
		shadowOf(getMainLooper()).idle();
		review.findViewById(R.id.review_huifu_linearlayout).performClick();
		Intent start = shadowOf(review).getNextStartedActivity();
		final huifu_landloar reply = Robolectric.buildActivity(huifu_landloar.class, start).setup().get();

		reply.findViewById(R.id.rightTxt).performClick(); // empty: refused
		assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());

		// a photo comes back from the crop screen as dalingUpImg/size.jpg
		File dir = new File(Environment.getExternalStorageDirectory(), "dalingUpImg");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "size.jpg"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		reply.startPhotoZoom(Uri.fromFile(new File(dir, "size.jpg")));
		// The crop intent started by startPhotoZoom is answered with RESULT_OK. The grid then has
		// 2 cells: the photo and one other.
		shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) reply.findViewById(R.id.zixun_2_gridView)).getAdapter().getCount());

		((EditText) reply.findViewById(R.id.zixun_2_editText)).setText("我也想做");
		reply.findViewById(R.id.rightTxt).performClick();
		StubHost.waitFor(reply::isFinishing);
		// The reply screen ends with result code 20. Robolectric does not pass it back on its own,
		// so it is handed to the topic screen by hand.
		assertEquals(20, shadowOf(reply).getResultCode());
		shadowOf(review).receiveResult(start, 20, shadowOf(reply).getResultIntent());
		StubHost.waitFor(() -> StubHost.texts(review).contains("我也想做"));
		JSONArray floors = find(server.db.getJSONArray("topics"), "topic_id", "309").getJSONArray("floors");
		// The reply's photo must reach the server as the new last floor's single image.
		assertEquals(1, floors.getJSONObject(floors.length() - 1).getJSONArray("images").length());
	}

	@Test
	public void replyToFloorShowsUnderIt() throws Exception {
		StubHost.server();
		StubHost.login("13800000001", "123456");
		final Review review = review("301");
		review.findViewById(R.id.floor_item_pinglun_layout).performClick();
		// The floor's comment box is shown in a popup, so its views are looked up there and not on
		// the activity.
		View input = popup();
		input.findViewById(R.id.review_pinglun_send_textView).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());

		((EditText) input.findViewById(R.id.review_pinglun_editText)).setText("多少钱？");
		input.findViewById(R.id.review_pinglun_send_textView).performClick();
		// A floor reply is shown under the floor as "name:message", with the logged-in user's
		// nickname.
		StubHost.waitFor(() -> StubHost.texts(review).contains("小美:多少钱？"));
	}

	@Test
	public void reportTopicFromMenuAndFloorFromRow() throws Exception {
		StubServer server = StubHost.server();
		StubHost.login("13800000003", "654321");
		Review review = review("301");
		review.findViewById(R.id.rightTxt).performClick();
		// Menu option 3 opens the report reasons. Reason 1 is sent as "垃圾广告" with an empty c_id,
		// because the whole topic is being reported.
		popup().findViewById(R.id.jubao_type_liearlayout3).performClick();
		popup().findViewById(R.id.jubao_type_liearlayout1).performClick();
		StubHost.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		review.findViewById(R.id.floor_item_jubao_textView).performClick();
		// From a floor row, reason 6 is sent as "其它" with that floor's c_id, 401.
		popup().findViewById(R.id.jubao_type_liearlayout6).performClick();
		StubHost.waitFor(() -> server.db.getJSONArray("reports").length() == 2);
		JSONArray reports = server.db.getJSONArray("reports");
		assertEquals("垃圾广告", reports.getJSONObject(0).getString("reason"));
		assertEquals("", reports.getJSONObject(0).getString("c_id"));
		assertEquals("其它", reports.getJSONObject(1).getString("reason"));
		assertEquals("401", reports.getJSONObject(1).getString("c_id"));
	}

	@Test
	public void photosOpenFullScreenAndPage() throws Exception {
		StubHost.server();
		Review review = review("301");
		review.findViewById(R.id.review_grid_item_imageView).performClick();
		// The photo screen is started through the application and not the topic screen, so its
		// intent is taken from the application's shadow.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<BrowsePicActivity> c = Robolectric.buildActivity(BrowsePicActivity.class, open).setup();
		Object photo = c.get().findViewById(R.id.xiangce_img).getTag();
		// recreate() runs a fresh instance, and the photo tag must match, so the shown photo is
		// restored from the intent and not kept in memory.
		BrowsePicActivity pics = c.recreate().get(); // e.g. turned: the page shows its photo again
		assertEquals(photo, pics.findViewById(R.id.xiangce_img).getTag());
		TextView num = (TextView) pics.findViewById(R.id.img_num);
		// The counter shows position and total: page 1 of the topic's 2 photos, then 2/2 after
		// paging.
		assertEquals("1/2", num.getText().toString());
		((ViewPager) pics.findViewById(R.id.brows_viewpager)).setCurrentItem(1);
		assertEquals("2/2", num.getText().toString());
		pics.findViewById(R.id.xiangce_img).performClick();
		assertTrue(pics.isFinishing());
	}

	@Test
	public void bannerTimerEndsWithItsScreen() throws Exception {
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		Activity a = screen.get();
		// Threads are listed before and after LunBo is built. The new one whose name starts with
		// "Timer" is taken to be the carousel's java.util.Timer thread.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		new LunBo(a, new ArrayList<View>(Arrays.asList(new View(a))), new ViewPager(a), new LinearLayout(a));
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer"))
				timer = t;
		a.finish();
		screen.pause().stop().destroy();
		// The thread gets up to 8 s to end after the screen is destroyed; it must no longer be
		// alive afterwards.
		timer.join(8000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void discoverListOpensPage() throws Exception {
		StubHost.server();
		final SlidingPresentshopActivity main = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup().get();
		main.findViewById(R.id.tab4ll).performClick();
		StubHost.waitFor(() -> StubHost.texts(main).contains("玻尿酸限时特惠"));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// a next page that failed offline comes on the next pull-up
		int rows = list.getCount();
		// The first pull-up fails offline, and the next pull-up must still fetch that page, adding
		// exactly one row.
		StubHost.pullUpOffline(main);
		StubHost.pull(main, false);
		StubHost.waitFor(() -> list.getCount() == rows + 1);
		shadowOf(main).clearNextStartedActivities();
		list.performItemClick(null, 1, 1);
		BannerWebviewActivity page = Robolectric.buildActivity(BannerWebviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(StubHost.texts(page).contains("玻尿酸限时特惠"));
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The page's image URL is built on the stub server's loopback address, followed by the
		// item's file path.
		assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/files/img/active1.png"));
	}

	@Test
	public void homeShopCallsGiveNothingForRepliesWithoutTheirDataAndSendTheirQuery() throws Exception {
		StubServer s = StubHost.server();
		Context c = RuntimeEnvironment.getApplication();
		// data that is not the object or array the call reads (as sent for nothing found)
		for (String path : new String[] {"vbar/bars", "help/cover"})
			s.route(path, r -> new JSONArray());
		for (String path : new String[] {"home/activity", "goods/search", "goods/widgetguess"})
			s.route(path, r -> new JSONObject());
		assertNull(new BarsJsonService(c).getBarsInfo());
		assertNull(new LogoImgJsonService(c).getLogoImage());
		assertNull(new ShouyeBannerService(c).getBannerList());
		assertNull(new ShouyeJsonService(c).getBannerList());
		assertNull(new ShouyeJsonService(c).getWidgetGuesslikeList());
		assertNull(new DingkaiWidgetReqService(c).getDayXinping());

		// The handler sends back the page parameter as goods_id, so "2" shows the third argument
		// is sent as the page.
		s.route("home/getMoreNewGoods", r -> new JSONObject().put("list", new JSONArray().put(new JSONObject().put("goods_id", r.param("page")))));
		assertEquals("2", new LastWeekHotService(c).getXinpinMoreList("1", "0", 2).get(0).goods_id);
		s.route("links/info", r -> { // three links, or the first "limit" of them
			JSONArray links = new JSONArray();
			// An empty "limit" means no limit was sent, and all three links come back. "2" gives
			// two.
			int limit = r.param("limit").length() > 0 ? Integer.parseInt(r.param("limit")) : 3;
			for (int i = 0; i < Math.min(limit, 3); i++)
				links.put(new JSONObject().put("id", i));
			return links;
		});
		assertEquals(2, new JsonDataService(c).getDataForRecommend("2").size());
	}

	private static Review review(String topicId) throws Exception {
		// The topic screen gets the topic id only through the "topic_id" extra.
		final Review review = Robolectric.buildActivity(Review.class, new Intent().putExtra("topic_id", topicId)).setup().get();
		// The wait ends once the post row's message view exists, meaning the topic has loaded and
		// been laid out.
		StubHost.waitFor(() -> review.findViewById(R.id.landloar_message_textView) != null);
		return review;
	}

	private static ListView floors(Review review) {
		return ((PullToRefreshListView) review.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Returns the first object whose key equals the value, or null when none matches. getString
	 * throws if an object lacks the key.
	 */
	private static JSONObject find(JSONArray a, String key, String value) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString(key).equals(value))
				return a.getJSONObject(i);
		return null;
	}
}
