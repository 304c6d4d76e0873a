package com.veldedex.sumei;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldedex.sumei.ui.activity.LogoActivity;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.ui.activity.UpdateVersionActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherLeadsToMainScreenWithTabsFeedAndUpdateOffer() throws Exception {
		JSONArray topics = StubHost.server().db.getJSONArray("topics");
		final String newest = topics.getJSONObject(topics.length() - 1).getString("body");

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(SlidingPresentshopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());

		final SlidingPresentshopActivity main = Robolectric.buildActivity(SlidingPresentshopActivity.class, next).setup().get();
		StubHost.waitFor(() -> StubHost.texts(main).contains(newest));
		List<String> texts = StubHost.texts(main);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("社区", "医师", "发现", "我")));

		// the installed version (1) is older than the server's (2): the update is offered
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdateVersionActivity.class.getName(), update.getComponent().getClassName());

		// a tab left and come back to shows its page again
		main.findViewById(R.id.tab4ll).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.tab2ll).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(StubHost.texts(main).contains(newest));
	}
}
