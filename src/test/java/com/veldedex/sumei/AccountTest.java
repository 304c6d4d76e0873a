/*
 * Runs the app's account flows under Robolectric against StubServer from StubHost: registering by
 * SMS code, password login, forgot password, switching account, the terms page, input checks and
 * logout. Screens are chained by taking the intent a screen started from its shadow and building
 * the next activity with it. Background calls are awaited with StubHost.waitFor until a toast, a
 * finished screen or a server change appears. UserData's static fields hold the login state shared
 * by every screen, and server.db is the server's JSON store, which tests read and edit directly.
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
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.db.service.UserDataService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.ui.activity.ChangeAccountActivity;
import com.veldedex.sumei.ui.activity.Dednglu_set_passwordActivity;
import com.veldedex.sumei.ui.activity.Denglu_clause_policyActivity;
import com.veldedex.sumei.ui.activity.Denglu_enterActivity;
import com.veldedex.sumei.ui.activity.Denglu_enter_registerAcyivity;
import com.veldedex.sumei.ui.activity.Denglu_fill_passwordActivity;
import com.veldedex.sumei.ui.activity.Denglu_fill_verification_codeActivity;
import com.veldedex.sumei.ui.activity.FindPwdActivity;
import com.veldedex.sumei.ui.activity.MoreActivity;
import com.veldedex.sumei.ui.activity.RegisterActivity;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StubServer server;

	@Before
	public void setUp() {
		// Each test starts logged out, with a stored phone that the login screen prefills.
		server = StubHost.server();
		UserData.userId = null;
		UserData.userPhone = "13800000001";
	}

	/** The next screen of class c that from started (others, like the update offer, are skipped), started. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// Non-matching starts are consumed and lost, so a later call can't find them; the method
		// throws once the queue is empty.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;)
			if (i.getComponent().getClassName().equals(c.getName()))
				return Robolectric.buildActivity(c, i).setup().get();
		throw new AssertionError(c.getSimpleName() + " not started");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Waits until the latest toast shows exactly this text.
	 */
	private static void toast(String text) throws Exception {
		StubHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Fills the phone screen, agrees to the terms and goes on. */
	private static void phone(Activity a, String phone) {
		// setChecked, unlike a click, leaves the box checked however often this runs.
		type(a, R.id.yourself_number_text, phone);
		((CheckBox) a.findViewById(R.id.agree_checkbox)).setChecked(true);
		a.findViewById(R.id.next_step).performClick();
	}

	@Test
	public void registerNewPhoneByCodeAndMeTabShowsIt() throws Exception {
		// No stored phone, so the main screen shows the logged-out state.
		UserData.userPhone = null;
		ActivityController<SlidingPresentshopActivity> main = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup();
		SlidingPresentshopActivity m = main.get();
		// The idle lets the tab switch finish before its logout button is tapped.
		m.findViewById(R.id.tab1ll).performClick();
		shadowOf(getMainLooper()).idle();
		m.findViewById(R.id.logout_btn).performClick();
		Denglu_enter_registerAcyivity choose = next(m, Denglu_enter_registerAcyivity.class);
		choose.findViewById(R.id.register_text).performClick();
		RegisterActivity reg = next(choose, RegisterActivity.class);
		phone(reg, "13912340001");
		// The register screen closes once a code has been sent, and the code screen shows the
		// phone number.
		StubHost.waitFor(reg::isFinishing);
		Denglu_fill_verification_codeActivity code = next(reg, Denglu_fill_verification_codeActivity.class);
		assertTrue(StubHost.texts(code).contains("13912340001"));

		// A wrong code shows an error, and the screen stays.
		type(code, R.id.fill_verification_in, "000000");
		code.findViewById(R.id.verification_next_step).performClick();
		toast("验证码错误");
		assertFalse(code.isFinishing());
		// The current code is remembered so that a new one sent after the resend can be told apart
		// from it.
		String first = server.lastSmsCode("13912340001");
		code.findViewById(R.id.time_textView).performClick(); // resend: user/Create makes a new code
		StubHost.waitFor(() -> !first.equals(server.lastSmsCode("13912340001")));

		// The newest code is accepted; the code screen and the choice screen both close, and
		// haspwd stays 0 since no password was set.
		type(code, R.id.fill_verification_in, server.lastSmsCode("13912340001"));
		code.findViewById(R.id.verification_next_step).performClick();
		StubHost.waitFor(code::isFinishing);
		assertTrue(choose.isFinishing());
		assertEquals(0, UserData.haspwd);
		assertEquals(UserData.userId, new UserDataService(m).getUserId());

		// Pause and resume make the main screen refresh with the user's name and the logout
		// button.
		main.pause().resume();
		StubHost.waitFor(() -> StubHost.texts(m).contains("用户0001"));
		assertTrue(StubHost.texts(m).contains("退出登录"));
	}

	@Test
	public void registerStaysWhenNoCodeIsSent() throws Exception {
		List<Runnable> calls = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(calls::add); // each call runs when the test says
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// the phone is registered elsewhere between the check and the code request
		phone(reg, "13912340003");
		// Each run() is one queued background call, and each idle hands its result to the main
		// thread, which queues the next call; the edit to server.db falls between the two calls.
		calls.remove(0).run();
		shadowOf(getMainLooper()).idle();
		server.db.getJSONArray("users").put(new JSONObject().put("uid", "1091").put("phone", "13912340003"));
		calls.remove(0).run();
		shadowOf(getMainLooper()).idle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// the network drops between the check and the code request
		phone(reg, "13912340004");
		calls.remove(0).run();
		shadowOf(getMainLooper()).idle();
		// A null active network makes the second call fail, and the screen stays with nothing
		// started.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		calls.remove(0).run();
		shadowOf(getMainLooper()).idle();
		assertEquals(reg.getString(R.string.POOR_NETWORK_STATUS), ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void codeScreenCountdownStopsOnceClosed() throws Exception {
		// Opens the code screen directly, with the phone and way extras it reads.
		Intent i = new Intent().putExtra("phone", "13912340005").putExtra("way", 1);
		ActivityController<Denglu_fill_verification_codeActivity> code = Robolectric.buildActivity(Denglu_fill_verification_codeActivity.class, i).setup();
		TextView time = (TextView) code.get().findViewById(R.id.time_textView);
		StubHost.waitFor(() -> time.getText().toString().equals("接收短信大约需要60秒"));
		code.pause().stop().destroy();
		// Had the countdown kept running after destroy, the text would have changed within 1.5 s
		// of idling.
		Thread.sleep(1500);
		shadowOf(getMainLooper()).idle();
		assertEquals("接收短信大约需要60秒", time.getText().toString());
	}

	@Test
	public void passwordLoginWithStoredPhone() throws Exception {
		Denglu_enterActivity a = Robolectric.buildActivity(Denglu_enterActivity.class).setup().get();
		// Prefilled from UserData.userPhone, set in setUp.
		assertEquals("13800000001", ((EditText) a.findViewById(R.id.accounts_phoneNumber)).getText().toString());

		type(a, R.id.enter_fill_password, "1234567");
		a.findViewById(R.id.enter).performClick();
		toast("密码错误");
		// A wrong password leaves the user logged out.
		assertNull(UserData.userId);

		type(a, R.id.enter_fill_password, "123456");
		a.findViewById(R.id.enter).performClick();
		toast("登录成功");
		assertTrue(a.isFinishing());
		assertEquals("1001", UserData.userId);
		// Logging in with a password sets haspwd to 1.
		assertEquals(1, UserData.haspwd);

		// JsonDataService's login sends the password in the form body too, where the server reads it
		JSONObject reply = new JSONObject(new JsonDataService(a).sendPasswordToService("13800000003", "654321"));
		// 200 is the server's success status for that login.
		assertEquals(200, reply.getInt("status"));
	}

	@Test
	public void forgotPasswordLogsInBySmsCode() throws Exception {
		Denglu_enterActivity a = Robolectric.buildActivity(Denglu_enterActivity.class).setup().get();
		a.findViewById(R.id.forget_password).performClick();
		FindPwdActivity find = next(a, FindPwdActivity.class);
		// An unregistered phone is refused with the no_login message.
		phone(find, "13912349999");
		toast(find.getString(R.string.no_login));

		phone(find, "13800000002");
		// peek leaves the start queued for next() to take.
		StubHost.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Denglu_fill_verification_codeActivity code = next(find, Denglu_fill_verification_codeActivity.class);
		type(code, R.id.fill_verification_in, server.lastSmsCode("13800000002"));
		code.findViewById(R.id.verification_next_step).performClick();
		toast("登录成功");
		// A successful code login closes the login, find and code screens alike.
		assertTrue(a.isFinishing() && find.isFinishing() && code.isFinishing());
		assertEquals("1002", UserData.userId);
		assertEquals("13800000002", UserData.userPhone);
	}

	@Test
	public void switchAccountToAnotherPhoneWithPassword() throws Exception {
		Denglu_enterActivity a = Robolectric.buildActivity(Denglu_enterActivity.class).setup().get();
		a.findViewById(R.id.rightTxt).performClick();
		ChangeAccountActivity change = next(a, ChangeAccountActivity.class);
		phone(change, "13800000003");
		// Waits for the switch screen to start the password screen.
		StubHost.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		Denglu_fill_passwordActivity pass = next(change, Denglu_fill_passwordActivity.class);
		type(pass, R.id.fill_passwordText, "654321");
		pass.findViewById(R.id.fill_password_enter_imageView).performClick();
		toast("登录成功");
		assertEquals("1003", UserData.userId);
		assertEquals("13800000003", new UserDataService(a).getUserPhone());
	}

	@Test
	public void termsOpenFromRegisterAndShowServerText() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.clause_policy).performClick();
		assertFalse(reg.isFinishing());
		Denglu_clause_policyActivity terms = next(reg, Denglu_clause_policyActivity.class);
		String body = server.db.getString("agreement");
		// The terms screen fetches and shows the agreement text held in the server's store.
		StubHost.waitFor(() -> StubHost.texts(terms).contains(body));
	}

	@Test
	public void emptyPhoneOrPasswordIsRefusedBeforeAnyCall() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// An empty phone is refused before any call.
		phone(reg, "");
		assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.yourself_number_text, "13912340002");
		// This click unchecks the box that phone() had checked, so the next tap gets the terms
		// warning.
		reg.findViewById(R.id.agree_checkbox).performClick();
		reg.findViewById(R.id.next_step).performClick();
		assertEquals("请阅读并同意使用条款和隐私条款", ShadowToast.getTextOfLatestToast());

		Denglu_enterActivity a = Robolectric.buildActivity(Denglu_enterActivity.class).setup().get();
		// An empty password gets the length hint, and nothing was started and no one logged in.
		a.findViewById(R.id.enter).performClick();
		assertEquals("请输入6到13位密码~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertNull(UserData.userId);
	}

	@Test
	public void logoutWithoutPasswordSetsOneFirst() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // no logout still running when the test ends
		// The object is put in the store before it is filled; JSONArray.put keeps the reference,
		// so later puts, and the server's own writes, show through u.
		JSONObject u = new JSONObject();
		server.db.getJSONArray("users").put(u);
		u.put("uid", "1090").put("phone", "13912340090").put("password", "").put("token", "t90");
		UserData.userId = "1090";
		UserData.userToken = "t90";
		UserData.haspwd = 0;
		ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
		// With haspwd 0, logout opens the set-password page instead of logging out, and the user
		// stays logged in.
		StubHost.logout(more.get());
		Dednglu_set_passwordActivity set = next(more.get(), Dednglu_set_passwordActivity.class);
		assertEquals("1090", UserData.userId);
		// leaving the set-password page logs out all the same
		set.findViewById(R.id.leftTxt).performClick();
		// After leaving that page, the refreshed screen shows the logged-out button text.
		more.pause().resume();
		shadowOf(getMainLooper()).idle();
		assertNull(UserData.userId);
		assertEquals("登录注册", ((TextView) more.get().findViewById(R.id.logout_btn)).getText().toString());
		// Restores the logged-in state for the second round.
		UserData.userId = "1090";
		u.put("token", "t90");
		StubHost.logout(more.get());
		set = next(more.get(), Dednglu_set_passwordActivity.class);

		// Mismatched entries are refused with a toast, and nothing is saved.
		type(set, R.id.password, "abc123");
		type(set, R.id.password_again, "abc124");
		set.findViewById(R.id.rightTxt).performClick();
		assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(set, R.id.password_again, "abc123");
		set.findViewById(R.id.rightTxt).performClick();
		toast("密码设置成功");
		assertTrue(set.isFinishing());
		// The new password reached the server's store, and the stored user id is cleared to an
		// empty string.
		assertEquals("abc123", u.getString("password"));
		more.pause().resume();
		assertNull(UserData.userId);
		assertFalse(StubHost.texts(more.get()).contains("退出登录"));
		assertEquals("", new UserDataService(set).getUserId());

		// with a password, logout is immediate
		StubHost.login("13800000001", "123456");
		// A user with a password is logged out at once, with a toast.
		StubHost.logout(more.get());
		assertNull(UserData.userId);
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
	}
}
