/*
 * Robolectric tests of the app's start path and of the stores that keep start data and addresses
 * in shared preferences. The first test reads the newest topic body from the stub server's data.
 * It lets the logo screen's delayed work run on the paused main looper, then builds the main
 * screen from the intent the logo screen started. It checks that the tab labels, that topic and an
 * update offer all appear. The second test calls InitDataService and both address services
 * directly on the application context, with no server involved.
 */
package com.veldedex.sumei;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.veldedex.sumei.db.service.AddressSaveService;
import com.veldedex.sumei.db.service.InitDataService;
import com.veldedex.sumei.db.service.LastAddressSaveService;
import com.veldedex.sumei.ui.activity.LogoActivity;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.ui.activity.UpdateVersionActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherLeadsToMainScreenWithTabsFeedAndUpdateOffer() throws Exception {
		JSONArray topics = StubHost.server().db.getJSONArray("topics");
		// The last entry of the server's "topics" array; the feed is expected to show its body
		// once page one has loaded.
		final String newest = topics.getJSONObject(topics.length() - 1).getString("body");

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The logo screen moves on only after delayed work on the main looper has run, so 3 s of
		// looper time pass before the started intent is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(SlidingPresentshopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());

		final SlidingPresentshopActivity main = Robolectric.buildActivity(SlidingPresentshopActivity.class, next).setup().get();
		// The tab labels are read only after the feed text appears, so one snapshot of the
		// screen's texts holds both.
		StubHost.waitFor(() -> StubHost.texts(main).contains(newest));
		List<String> texts = StubHost.texts(main);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("社区", "医师", "发现", "我")));

		// the installed version (1) is older than the server's (2): the update is offered
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdateVersionActivity.class.getName(), update.getComponent().getClassName());

		// a tab left and come back to shows its page again
		main.findViewById(R.id.tab4ll).performClick();
		// Each click is followed by an idle so the work it posts runs before the next click.
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.tab2ll).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(StubHost.texts(main).contains(newest));
	}

	@Test
	public void startDataAndAddressStoresKeepEachFieldSaved() {
		Context c = RuntimeEnvironment.getApplication();
		Map<String, String> init = new HashMap<String, String>();
		init.put("city_id", "1101");
		// The key is read back under its own name from the private "init_data" preferences, so the
		// map is stored entry by entry.
		new InitDataService(c).saveData(init);
		assertEquals("1101", c.getSharedPreferences("init_data", Context.MODE_PRIVATE).getString("city_id", null));

		// each address field is saved when it has a value of its own, whatever the name
		AddressSaveService address = new AddressSaveService(c);
		address.saveData("张三", "13900000000", "北京", "建国路1号", "");
		// Empty strings leave earlier values in place. The name stays "张三" from the first call,
		// while the phone becomes "13900000001" and the last field, empty before, takes
		// "13800000001".
		address.saveData("", "13900000001", "", "", "13800000001");
		assertEquals(Arrays.asList("张三", "13900000001", "北京", "建国路1号", "13800000001"), Arrays.asList(address.getShouhuorenName(),
				address.getShouhuorenMob(), address.getShouhuorenArea(), address.getShouhuorenDetail(), address.getJihuorenMob()));
		// The same two calls on LastAddressSaveService are expected to follow the same rule.
		LastAddressSaveService last = new LastAddressSaveService(c);
		last.saveData("张三", "13900000000", "北京", "建国路1号", "");
		last.saveData("", "13900000001", "", "", "13800000001");
		assertEquals(Arrays.asList("张三", "13900000001", "北京", "建国路1号", "13800000001"), Arrays.asList(last.getShouhuorenName(),
				last.getShouhuorenMob(), last.getShouhuorenArea(), last.getShouhuorenDetail(), last.getJihuorenMob()));
	}
}
