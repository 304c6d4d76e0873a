package com.veldedex.sumei;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldedex.sumei.ui.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here, as Android starts it (the launcher with the
 * Application), and prints what each screen it shows holds, from the launcher to the main screen
 * and what that opens. Against -Dsumei.host when given (a running stub server), else an in-process one.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		if (System.getProperty("sumei.host") == null) {
			StubHost.server();
		}
		Activity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
		for (int i = 0; screen != null && i < 3; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			for (int wait = 0; wait < 50; wait++) {
				shadowOf(getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("== " + screen.getClass().getSimpleName() + ": " + StubHost.texts(screen));
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}
}
