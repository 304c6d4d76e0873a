/*
 * Robolectric tests of two flows that each end in a new topic on the stub server: asking a
 * consultation with a photo, and reviewing a finished order. Each flow steps through its screens
 * by taking the intent a screen started with started() and building the next activity from it with
 * open(). Checks are made both on the views and on the server's last topic. started() drains the
 * started-activity queue, so intents it passes over are lost to later calls.
 */
package com.veldedex.sumei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.ui.activity.Comment1Activity;
import com.veldedex.sumei.ui.activity.Comment2Activity;
import com.veldedex.sumei.ui.activity.Denglu_enter_registerAcyivity;
import com.veldedex.sumei.ui.activity.MyCommentActivity;
import com.veldedex.sumei.ui.activity.MyZixunActivity;
import com.veldedex.sumei.ui.activity.Review;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.ui.activity.WaitingCommentOrderActivity;
import com.veldedex.sumei.ui.activity.Zixun_1;
import com.veldedex.sumei.ui.activity.Zixun_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ConsultTest {

	/** The next started activity of the given class (skipping others, e.g. the update offer). */
	private static Intent started(Activity from, Class<?> cls) {
		Intent i;
		while ((i = shadowOf(from).getNextStartedActivity()) != null)
			if (i.getComponent().getClassName().equals(cls.getName()))
				return i;
		throw new AssertionError("not started: " + cls.getSimpleName());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The newest topic is the last entry of the server's "topics" array, where a new consultation
	 * or review is appended.
	 */
	private static JSONObject lastTopic() throws Exception {
		JSONArray topics = StubHost.server().db.getJSONArray("topics");
		return topics.getJSONObject(topics.length() - 1);
	}

	@Test
	public void askConsultationWithPhotoThenSeeItUnderMyConsultations() throws Exception {
		StubHost.server();
		// Clearing both fields logs the user out, so the consult button opens the register screen.
		UserData.userId = null;
		UserData.userPhone = null;
		final SlidingPresentshopActivity main = open(SlidingPresentshopActivity.class, null);
		click(main, R.id.rightTxt);
		started(main, Denglu_enter_registerAcyivity.class);

		StubHost.login("13800000001", "123456");
		click(main, R.id.rightTxt);
		final Zixun_1 z1 = open(Zixun_1.class, started(main, Zixun_1.class));
		final ListView projects = list(z1, R.id.pull_refresh_list);
		StubHost.waitFor(() -> StubHost.texts(z1).contains("开眼角"));
		click(z1, R.id.rightTxt);
		assertEquals("至少选择一个项目", ShadowToast.getTextOfLatestToast());
		projects.performItemClick(null, 3, 3); // header, 眼部, 双眼皮, 开眼角
		projects.performItemClick(null, 10, 10); // 微整形's unnamed item shows its part name
		click(z1, R.id.rightTxt);
		Intent toZ2 = started(z1, Zixun_2.class);
		// Each chosen item is sent as a colon-joined pair of ids, and the pairs are joined by
		// commas in the order picked.
		assertEquals("1:12,3:33", toZ2.getStringExtra("zixun_project"));

		Zixun_2 z2 = open(Zixun_2.class, toZ2);
		click(z2, R.id.rightTxt);
		assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
		File dir = new File(Environment.getExternalStorageDirectory(), "dalingUpImg");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "size.jpg"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Request code 3 with RESULT_OK stands in for the crop screen returning. The screen then
		// reads the JPEG written just above.
		z2.onActivityResult(3, Activity.RESULT_OK, null);
		((EditText) z2.findViewById(R.id.zixun_2_editText)).setText("开眼角要恢复多久？");
		click(z2, R.id.rightTxt);
		StubHost.waitFor(z2::isFinishing);
		started(z2, SlidingPresentshopActivity.class);
		// Sending the consultation also closes the project screen, not just the one that sent it.
		assertTrue("the project screen leaves with the flow", z1.isFinishing());
		JSONObject saved = lastTopic();
		assertEquals("1:12,3:33", saved.getString("items"));
		assertEquals(1, saved.getJSONArray("images").length());

		final MyZixunActivity mine = open(MyZixunActivity.class, null);
		StubHost.waitFor(() -> StubHost.texts(mine).contains("开眼角要恢复多久？"));
		assertTrue(StubHost.texts(mine).contains("隆鼻用假体还是自体软骨好？"));
		// My consultations list only the logged-in user's topics, so another user's topic must be
		// absent.
		assertFalse(StubHost.texts(mine).contains("鼻综合恢复要多久？"));
		list(mine, R.id.pull_refresh_list).performItemClick(null, 1, 1);
		assertEquals(saved.getString("topic_id"), started(mine, Review.class).getStringExtra("topic_id"));
		// pulling up past the last one keeps them, with no "none yet" state
		StubHost.pull(mine, false);
		StubHost.waitFor(() -> mine.findViewById(R.id.loading_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mine.findViewById(R.id.nodata_default_ll).getVisibility());
	}

	@Test
	public void reviewFinishedOrderThenSeeItUnderMyReviews() throws Exception {
		StubHost.server();
		StubHost.login("13800000001", "123456");
		final MyCommentActivity mine = open(MyCommentActivity.class, null);
		final View bar = mine.findViewById(R.id.my_comment_tocomment_linearlayout);
		StubHost.waitFor(() -> bar.getVisibility() == View.VISIBLE && StubHost.texts(mine).contains("李医生很耐心，鼻子挺了很多。"));
		bar.performClick();
		// The controller is kept so the screen can be paused and resumed later, which makes it
		// reload its list.
		ActivityController<WaitingCommentOrderActivity> waitingScreen = Robolectric.buildActivity(WaitingCommentOrderActivity.class, started(mine, WaitingCommentOrderActivity.class)).setup();
		final WaitingCommentOrderActivity waiting = waitingScreen.get();
		StubHost.waitFor(() -> StubHost.texts(waiting).contains("李医生"));
		list(waiting, R.id.myorder_pull_list).performItemClick(null, 1, 1);
		Intent toC1 = started(waiting, Comment1Activity.class);
		assertEquals("602", toC1.getStringExtra("order_id"));

		final Comment1Activity c1 = open(Comment1Activity.class, toC1);
		StubHost.waitFor(() -> StubHost.texts(c1).contains("¥2800"));
		int[] bars = {R.id.comment_1_xiaoguo_ratingBar, R.id.comment_1_fuwu_ratingBar, R.id.comment_1_jiage_ratingBar,
				R.id.comment_1_touming_ratingBar, R.id.comment_1_bianli_ratingBar};
		// Only the first four bars get ratings, 2 to 5, so the next tap is refused. The text "5.0"
		// shows the fourth rating as typed.
		for (int i = 0; i < 4; i++)
			((RatingBar) c1.findViewById(bars[i])).setRating(i + 2);
		click(c1, R.id.comment1_next_linearlayout);
		assertEquals("请给所有项目打分", ShadowToast.getTextOfLatestToast());
		assertTrue(StubHost.texts(c1).contains("5.0"));
		((RatingBar) c1.findViewById(bars[4])).setRating(1);
		click(c1, R.id.comment1_next_linearlayout);

		Intent toC2 = started(c1, Comment2Activity.class);
		Comment2Activity c2 = open(Comment2Activity.class, toC2);
		click(c2, R.id.rightTxt);
		assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
		// a crop that left no readable picture adds none (the host decodes files as a device does)
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		new File(Environment.getExternalStorageDirectory(), "dalingUpImg/size.jpg").delete();
		c2.onActivityResult(3, Activity.RESULT_OK, null);
		assertEquals(0, c2.getImgList().size());
		((EditText) c2.findViewById(R.id.zixun_2_editText)).setText("恢复很快，很满意。");
		click(c2, R.id.rightTxt);
		StubHost.waitFor(c2::isFinishing);
		started(c2, SlidingPresentshopActivity.class);
		assertTrue("the rating screen leaves with the flow", c1.isFinishing());
		// The five ratings reach the server in bar order: the four set in the loop, then 1.
		assertEquals("[2,3,4,5,1]", lastTopic().getJSONArray("ratings").toString());
		// back on the waiting list, the reviewed (last) order is gone and only "none yet" shows
		waitingScreen.pause().resume();
		StubHost.waitFor(() -> waiting.findViewById(R.id.nodata_default_ll).getVisibility() == View.VISIBLE);
		assertFalse(StubHost.texts(waiting).contains("李医生"));

		final MyCommentActivity again = open(MyCommentActivity.class, null);
		StubHost.waitFor(() -> StubHost.texts(again).contains("恢复很快，很满意。"));
		// With no orders left to review, the bar that leads to them is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.my_comment_tocomment_linearlayout).getVisibility());
		list(again, R.id.pull_refresh_list).performItemClick(null, 1, 1);
		assertEquals(lastTopic().getString("topic_id"), started(again, Review.class).getStringExtra("topic_id"));
		StubHost.pull(again, false);
		StubHost.waitFor(() -> again.findViewById(R.id.loading_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.nodata_default_ll).getVisibility());

		// the same order cannot be reviewed twice: the server's refusal is shown and the screen stays
		Comment2Activity twice = open(Comment2Activity.class, toC2);
		((EditText) twice.findViewById(R.id.zixun_2_editText)).setText("再评一次");
		click(twice, R.id.rightTxt);
		StubHost.waitFor(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twice.isFinishing());
	}
}
