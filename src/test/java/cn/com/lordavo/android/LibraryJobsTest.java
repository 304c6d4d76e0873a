/*
 * Runs the library's helper classes under Robolectric and checks each one by what it hands to
 * Android. Started intents are read back from the activity's shadow, sent texts from the
 * SmsManager shadow, and phone state is planted with shadow setters before the helpers read it.
 * Each test instance builds and sets up one activity of class A, which serves as the launching
 * context, while the application supplies system services, private files and the package manager.
 * The slide-drawer test runs AsyncTask work inline and drains the main looper, so animations have
 * settled before any margin is read.
 */
package cn.com.lordavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import cn.com.lordavo.android.communication.EmailEngine;
import cn.com.lordavo.android.communication.SmsEngine;
import cn.com.lordavo.android.device.DeviceManager;
import cn.com.lordavo.android.location.LocationServer;
import cn.com.lordavo.android.storage.FileManager;
import cn.com.lordavo.android.system.SystemServer;
import cn.com.lordavo.android.utils.ManageActivity;
import cn.com.lordavo.android.uxjwrapper.DecoderListener;
import cn.com.lordavo.android.uxjwrapper.XMLParser;
import cn.com.lordavo.android.uxjwrapper.XMLSynthesizer;
import cn.com.lordavo.android.widget.SlideDrawerShow;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.xml.sax.Attributes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryJobsTest {
	/**
	 * Two empty activity classes give ManageActivity two distinct classes to sort by, and A also
	 * hosts the starts that the helpers make.
	 */
	public static class A extends Activity {}
	public static class B extends Activity {}

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through create, start and resume, and its shadow then records
	 * every intent it starts.
	 */
	private final Activity act = Robolectric.buildActivity(A.class).setup().get();

	/**
	 * Removes and returns the oldest recorded start, or null when none is left, so each expected
	 * start needs exactly one call.
	 */
	private Intent next() {
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void emailEngineAddressesMailWithAndWithoutAttachment() {
		// a mail app as a phone declares it: SENDTO mailto, no MIME type; a start nothing takes throws
		ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
		// With checking on, a start that no registered activity resolves throws, so each send
		// below passes only if its intent matches the filter above.
		shadowOf(app).checkActivities(true);
		// The same mail is sent twice, and only the attachment flag changes; the last check ties
		// the presence of EXTRA_STREAM to that flag.
		for (boolean file : new boolean[] {false, true}) {
			// The to-address is the first argument, the cc array the third, the attachment flag
			// the sixth, the body the seventh and the launching activity the last; the second and
			// fourth are null here.
			EmailEngine.sendEmailIntent("a@x.cn", null, new String[] {"c@x.cn"}, null, "t", file, "body", act);
			Intent i = next();
			assertEquals(Intent.ACTION_SENDTO, i.getAction());
			assertEquals("mailto:a@x.cn", i.getDataString());
			assertEquals("c@x.cn", i.getStringArrayExtra(Intent.EXTRA_CC)[0]);
			assertEquals("body", i.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(file, i.hasExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void smsEngineSendsText() {
		// The shadow keeps only the last sent message, so each read follows its own send directly.
		SmsEngine.sendTextMessage("10086", "hi");
		TextSmsParams p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", p.getDestinationAddress());
		assertEquals("hi", p.getText());
		// The direct send reports success and goes through the same default SmsManager as the
		// first send.
		assertTrue(SmsEngine.sendSMSByDirect(app, "10010", "yo"));
		p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10010", p.getDestinationAddress());
		assertEquals("yo", p.getText());
	}

	@Test
	public void deviceManagerReadsPhoneState() {
		ShadowSettings.setAirplaneMode(true);
		assertTrue(DeviceManager.isAirplaneModeOn(app));
		// A card mounted read-only counts as no card; only MEDIA_MOUNTED passes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(DeviceManager.hasSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(DeviceManager.hasSDCard());
		// Granted first because the device-id and SIM-serial reads below need this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setDeviceId("860000");
		tm.setSimSerialNumber("898600");
		assertTrue(DeviceManager.isSimCanUse(app));
		assertEquals("860000", DeviceManager.getIMEI(app));
		assertEquals("898600", DeviceManager.getSIM(app));
		// Pairs each operator code with the constant expected for it; the fourth code is expected
		// to give the same constant as the first, and the assert message names the code that
		// failed.
		String[] codes = {"46000", "46001", "46003", "46011"};
		int[] ops = {DeviceManager.CHINA_MOBILE, DeviceManager.CHINA_UNICOM, DeviceManager.CHINA_TELECOM, DeviceManager.CHINA_MOBILE};
		for (int k = 0; k < codes.length; k++) {
			tm.setSimOperator(codes[k]);
			assertEquals(codes[k], ops[k], DeviceManager.whichOperator(app));
		}
	}

	@Test
	public void locationServerOpensMaps() {
		// The geo URI is passed through unchanged as the intent's data.
		LocationServer.showLocationMap("geo:39.9,116.4?z=6", act);
		assertEquals("geo:39.9,116.4?z=6", next().getDataString());
		// The place name lands in the q parameter of a fixed map-search URL, and the expected
		// string keeps it as raw, unencoded characters.
		LocationServer.showLocationGMap("故宫", act);
		assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=故宫", next().getDataString());
		// The start goes into saddr and the destination into daddr, in that order.
		LocationServer.showNaviLocationGMap("39.9,116.4", "31.2,121.5", act);
		assertEquals("http://maps.google.com/maps?saddr=39.9,116.4&daddr=31.2,121.5", next().getDataString());
	}

	@Test
	public void fileManagerWritesAndReadsFiles() throws Exception {
		FileManager f = new FileManager();
		// The directory argument keeps its trailing slash, so "d/" and "a.txt" join to the
		// relative path checked next, and the returned File points at the bytes copied from the
		// stream.
		File out = f.writeSDFromInput("d/", "a.txt", new ByteArrayInputStream("hi".getBytes()));
		assertTrue(f.isFileExist("d/a.txt"));
		assertEquals("hi", new String(Files.readAllBytes(out.toPath())));
		// Round trip through an app-private file named "p", with non-ASCII text, to check the
		// write and read use the same encoding.
		FileManager.writeFileData("p", "商城", app);
		assertEquals("商城", FileManager.readFileData(app, "p"));
		new File(app.getFilesDir(), "dir").mkdirs(); // a write that fails reaches the caller
		assertThrows(IOException.class, () -> FileManager.writeFileData("dir", "商城", app));
		// Trimmed so that a trailing line break in the asset doesn't affect the comparison.
		assertEquals("0", FileManager.readFileDataFromAssets("agency.txt", app).trim());
		// The extension is what follows the last dot: "my.photo.jpg" gives "jpg", and "a.tar.gz"
		// gives "gz" rather than "tar.gz".
		assertEquals("txt", f.getFileExtenName("a.txt"));
		assertEquals("jpg", f.getFileExtenName("my.photo.jpg"));
		assertEquals("gz", f.getFileExtenName("a.tar.gz"));
	}

	@Test
	public void systemServerStartsWebMarketSearchAndShare() {
		// An empty URL starts nothing, so the queue stays empty.
		SystemServer.openWebUrl("", act);
		assertNull(next());
		SystemServer.openWebUrl("http://127.0.0.1/", act);
		assertEquals("http://127.0.0.1/", next().getDataString());
		SystemServer.openAppMarketInfo("com.veldedex.sumei", act);
		assertEquals("market://details?id=com.veldedex.sumei", next().getDataString());
		SystemServer.searchApplication("mall", act);
		assertEquals("market://search?q=mall", next().getDataString());
		SystemServer.startWebSearch("鞋", act);
		Intent i = next();
		assertEquals(Intent.ACTION_WEB_SEARCH, i.getAction());
		assertEquals("鞋", i.getStringExtra(SearchManager.QUERY));
		// The share arrives wrapped in a chooser; the text sits in the inner intent carried in
		// EXTRA_INTENT, and the title argument "t" is not checked.
		SystemServer.startShareText("t", "txt", act);
		i = next();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		assertEquals("txt", i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void manageActivityKeepsOnePerClassAndCleans() {
		ManageActivity m = new ManageActivity();
		// create() alone is enough, because only isFinishing is read.
		Activity a1 = Robolectric.buildActivity(A.class).create().get();
		Activity a2 = Robolectric.buildActivity(A.class).create().get();
		Activity b = Robolectric.buildActivity(B.class).create().get();
		m.addActivity(a1);
		m.addActivity(a2);
		m.addActivity(b);
		// Adding a second A finishes the earlier a1 and keeps the new a2, while b, of another
		// class, adds alongside it.
		assertTrue(a1.isFinishing());
		assertFalse(a2.isFinishing());
		// Finishes every held activity except the one whose local class name is given, so a2 goes
		// and b stays.
		m.cleanAllExpActivity(b.getLocalClassName());
		assertTrue(a2.isFinishing());
		assertFalse(b.isFinishing());
		// Removal is by package name and local class name, and it finishes the activity it
		// removes.
		m.delActivity(b.getPackageName(), b.getLocalClassName());
		assertTrue(b.isFinishing());
		Activity a3 = Robolectric.buildActivity(A.class).create().get();
		m.addActivity(a3);
		// Finishes everything still held, here the newly added a3.
		m.cleanAllActivity();
		assertTrue(a3.isFinishing());
	}

	@Test
	public void xmlSynthesizedDocumentParsesBackToListener() throws Exception {
		// Insertion order is kept, so the attribute and the children come out in the order they
		// were put, k before m.
		Map<String, String> attrs = new LinkedHashMap<>(), elems = new LinkedHashMap<>();
		attrs.put("v", "1");
		elems.put("k", "x");
		elems.put("m", "y");
		String xml = new XMLSynthesizer().Synthesize("doc", attrs, elems);
		// Only the tail is compared, which leaves room for any declaration ahead of the root; the
		// message shows the whole text on failure.
		assertTrue(xml, xml.endsWith("<doc v=\"1\"><k>x</k><m>y</m></doc>"));
		XMLParser p = new XMLParser();
		StringBuilder sb = new StringBuilder();
		p.Decode(xml, new DecoderListener() {
			public void startDeocument() {}
			public void endDocument() {}
			public void startElement(String u, String l, String q, Attributes a) {}
			public void endElement(String u, String l, String q) {}
			// Called once per text value; at that moment getTagName gives the enclosing element,
			// so "k=x;m=y;" checks both the pairing and the order, and shows the root element
			// reports no value of its own.
			public void parserValue(String v) {
				sb.append(p.getTagName()).append('=').append(v).append(';');
			}
		});
		assertEquals("k=x;m=y;", sb.toString());
	}

	@Test
	public void slideDrawerOpensAndClosesByTapAndDrag() {
		// AsyncTask work runs at once on the calling thread, so only the looper needs idling.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		View handle = new View(app);
		// With these sizes the margins the test expects are 0 when open and -40 when closed.
		SlideDrawerShow d = new SlideDrawerShow(app, handle, new View(app), 60, 20);
		// Giving the drawer a LinearLayout parent makes its layout params
		// LinearLayout.LayoutParams, whose topMargin every check reads.
		new LinearLayout(app).addView(d);
		StringBuilder ev = new StringBuilder();
		d.setPanelOpenedEvent(v -> ev.append('o'));
		d.setPanelClosedEvent(v -> ev.append('c'));
		// Each row is the finger's start and end y: two taps, a drag down by 100, then a drag up
		// from 100 to 0. Starting closed, the panel opens, closes, opens and closes, which matches
		// the margins listed next.
		int[][] gestures = {{0, 0}, {0, 0}, {0, 100}, {100, 0}};
		int[] margins = {0, -40, 0, -40};
		for (int k = 0; k < 4; k++) {
			int y0 = gestures[k][0], y1 = gestures[k][1];
			handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y0, 0));
			handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y1, 0));
			handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, y1, 0));
			// Drains posted animation steps so the margin has reached its final value before it is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(margins[k], ((LinearLayout.LayoutParams) d.getLayoutParams()).topMargin);
		}
		// The message shows the full callback sequence if either event never fired.
		assertTrue(ev.toString(), ev.indexOf("o") >= 0 && ev.indexOf("c") >= 0);
		// a drag in steps moves the panel by the finger's distance, back up too; let go short of halfway, it closes
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y : new int[] {10, 20, 15})
			handle.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 0, y, 0));
		// Starting closed at -40, the finger ends 15 below where it went down, so the margin is
		// -40 + 15 = -25, and the step back from 20 to 15 was followed.
		assertEquals(-25, ((LinearLayout.LayoutParams) d.getLayoutParams()).topMargin);
		// Halfway between -40 and 0 is -20, and -25 hasn't reached it.
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, 15, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-40, ((LinearLayout.LayoutParams) d.getLayoutParams()).topMargin);

		// on a screen the handle moves with the panel; the panel still moves by the finger's steps
		Button knob = new Button(act);
		// The knob is 40 tall and the content 260 tall, and the drawer is built with 300 and 40.
		knob.setLayoutParams(new LinearLayout.LayoutParams(100, 40));
		View content = new View(act);
		content.setLayoutParams(new LinearLayout.LayoutParams(100, 260));
		SlideDrawerShow shown = new SlideDrawerShow(act, knob, content, 300, 40);
		LinearLayout screen = new LinearLayout(act);
		screen.addView(shown);
		act.setContentView(screen);
		// Lets layout run, so getLocationInWindow returns real on-screen positions.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = act.getWindow().getDecorView();
		int[] at = new int[2];
		knob.getLocationInWindow(at);
		// Dispatched through the decor view, so each event is hit-tested by window position while
		// the knob moves under the finger.
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// Four moves of 40 carry the finger 160 below the down point; idling after each one lets
		// the layout change from the last move finish before the next event arrives.
		for (int i = 1; i <= 4; i++) {
			decor.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 + 40 * i, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(-100, ((LinearLayout.LayoutParams) shown.getLayoutParams()).topMargin);
	}
}
