/*
 * Robolectric tests drive the doctor screens against a stub server: the main screen's doctor tab
 * with its city picker and paging, a doctor's detail page with its reviews and answers tabs, the
 * booking flow from the login check to a stored order, and the calendar's month grid. The tests
 * share the static helpers view, details and confirm, and each flow starts with StubHost.server()
 * before any screen is built. The booking test edits the server's in-memory JSON to make a day
 * full, restores the slot count, then reads the stored order back from the same data.
 */
package com.veldedex.sumei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.db.CityDB;
import com.veldedex.sumei.db.UserData;
import com.veldedex.sumei.ui.activity.Denglu_enter_registerAcyivity;
import com.veldedex.sumei.ui.activity.DoctorDetails;
import com.veldedex.sumei.ui.activity.DoctorReviewActivity;
import com.veldedex.sumei.ui.activity.ReservationSuccessActivity;
import com.veldedex.sumei.ui.activity.Review;
import com.veldedex.sumei.ui.activity.SlidingPresentshopActivity;
import com.veldedex.sumei.ui.activity.WaitingPayOrderActivity;
import com.veldedex.sumei.ui.calendar.CalendarTool;
import com.veldedex.sumei.ui.calendar.DateEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {

	/**
	 * Returns the first view under the activity's window whose text matches; with no match,
	 * out.get(0) throws IndexOutOfBoundsException and the test fails at that step.
	 */
	private static View view(Activity a, String text) {
		ArrayList<View> out = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.get(0);
	}

	/**
	 * Builds DoctorDetails for the given id through its launch intent and returns only once the
	 * booking bar is visible, which the tests take as the page having loaded.
	 */
	private static DoctorDetails details(String doctorId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetails.class).putExtra("doctor_id", doctorId);
		final DoctorDetails d = Robolectric.buildActivity(DoctorDetails.class, intent).setup().get();
		StubHost.waitFor(() -> d.findViewById(R.id.doctor_detail_send_linearlayout).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	@Config(qualifiers = "h2400dp") // the list fits: a pull-up at its end is a pull
	public void doctorTabListsTheStoredCityAndThePickerChangesIt() throws Exception {
		StubHost.server();
		final SlidingPresentshopActivity main = Robolectric.buildActivity(SlidingPresentshopActivity.class).setup().get();
		main.findViewById(R.id.tab_type_ll).performClick();
		StubHost.waitFor(() -> StubHost.texts(main).containsAll(List.of("北京∨", "王医生", "李医生")));

		// the next page, failed offline, comes on the next pull-up
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Row count before the pull, so the check below sees exactly one added row once the page
		// that failed offline is fetched on the second pull.
		int rows = list.getCount();
		StubHost.pullUpOffline(main);
		StubHost.pull(main, false);
		StubHost.waitFor(() -> list.getCount() == rows + 1);

		// another city lists from its first page
		view(main, "北京∨").performClick();
		// The city picker opens after a progress dialog; waiting until the latest dialog is no
		// longer a ProgressDialog makes clickOnItem hit the picker's list.
		StubHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// Item 1 is the second city; the assertions below expect it to show as 上海∨ and to be
		// stored by CityDB with ID 3101.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		StubHost.waitFor(() -> StubHost.texts(main).contains("陈医生"));
		List<String> texts = StubHost.texts(main);
		assertTrue(texts.toString(), texts.contains("上海∨") && !texts.contains("王医生"));
		assertEquals("3101", new CityDB(main).getCityID());
		// Clicking position 1 of the new city's list is expected to start the detail screen for
		// doctor 205.
		list.performItemClick(null, 1, 1);
		assertEquals("205", shadowOf(main).getNextStartedActivity().getStringExtra("doctor_id"));
	}

	@Test
	public void doctorDetailShowsItsReviewsAndTheTabsListReviewsAndAnswers() throws Exception {
		StubHost.server();
		final DoctorDetails d = details("201");
		StubHost.waitFor(() -> StubHost.texts(d).contains("瘦脸针打完脸小了一圈。"));
		assertTrue(StubHost.texts(d).containsAll(List.of("王医生", "主任医师", "4.8分", "效果", "玻尿酸86", "双眼皮35",
				"从事整形外科十五年，擅长眼鼻综合整形。", "6800", "北京市海淀区中关村大街1号", "玻尿酸能维持多久？")));

		d.findViewById(R.id.doctor_review_more_linearlayout).performClick();
		// The intent the detail page started is built into a real DoctorReviewActivity, so the
		// review list gets the extras the detail page put in.
		final DoctorReviewActivity r = Robolectric.buildActivity(DoctorReviewActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		StubHost.waitFor(() -> StubHost.texts(r).contains("双眼皮做完一个月了，恢复得很自然。"));
		// The reviews tab is shown first, so the question seen on the detail page stays absent
		// until tab2ll is clicked.
		assertFalse(StubHost.texts(r).contains("玻尿酸能维持多久？"));
		r.findViewById(R.id.tab2ll).performClick();
		StubHost.waitFor(() -> StubHost.texts(r).contains("玻尿酸能维持多久？"));
		((PullToRefreshListView) r.findViewById(R.id.myorder_pull_list)).getRefreshableView().performItemClick(null, 1, 1);
		Intent review = shadowOf(r).getNextStartedActivity();
		assertEquals(Review.class.getName(), review.getComponent().getClassName());
		assertEquals("303", review.getStringExtra("topic_id"));
	}

	@Test
	public void bookingNeedsLoginAndADayAndMakesAnOrder() throws Exception {
		StubServer server = StubHost.server();
		// Clearing the static user id and phone makes the first click on the booking bar act as
		// logged out and open the login screen instead of booking.
		UserData.userId = null;
		UserData.userPhone = null;
		DoctorDetails d = details("201");
		View book = d.findViewById(R.id.doctor_detail_send_linearlayout);
		book.performClick();
		assertEquals(Denglu_enter_registerAcyivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		StubHost.login("13800000001", "123456");
		book.performClick();
		// With a user but no day chosen, the click stops at a toast and starts no screen.
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

		// Moves the calendar one month ahead before searching it for a bookable cell.
		d.findViewById(R.id.calendar_next_textView).performClick();
		GridView grid = (GridView) d.findViewById(R.id.calendar_gridview);
		// Scans the grid's cell views from the first until one's DateEntity tag is TYPE_KEYUE; the
		// loop has no upper bound and relies on that month holding at least one such day.
		int i = 0;
		while (((DateEntity) grid.getAdapter().getView(i, null, grid).getTag()).type != DateEntity.TYPE_KEYUE)
			i++;
		DateEntity day = (DateEntity) grid.getAdapter().getView(i, null, grid).getTag();
		// Picks that day; the address list's position 1 then picks the clinic the order later
		// records.
		grid.performItemClick(null, i, 0);
		((AdapterView<?>) d.findViewById(R.id.doctor_address_listView)).performItemClick(null, 1, 1);
		// Key of the day in the server's slots object, built without zero padding: year 2024,
		// month 3, day 5 gives 2024-3-5; the success screen must show the same string.
		String date = day.year + "-" + day.month + "-" + day.day;

		// the day filled up meanwhile: the server refuses it and the user stays
		JSONObject slots = server.db.getJSONArray("doctors").getJSONObject(0).getJSONObject("slots");
		// The day's free slot count is kept so it can be restored, and so the final check can
		// expect it to drop by exactly one.
		int left = slots.getInt(date);
		slots.put(date, 0);
		book.performClick();
		// confirm presses the dialog's negative button, which this flow uses as the go-ahead.
		confirm();
		StubHost.waitFor(() -> "该日已约满".equals(ShadowToast.getTextOfLatestToast()));
		// The refused booking must leave no started activity queued, so the user stays on the
		// detail page.
		assertNull(shadowOf(d).getNextStartedActivity());

		slots.put(date, left);
		book.performClick();
		confirm();
		StubHost.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent success = shadowOf(d).getNextStartedActivity();
		final ReservationSuccessActivity ok = Robolectric.buildActivity(ReservationSuccessActivity.class, success).setup().get();
		assertTrue(StubHost.texts(ok).containsAll(List.of("王医生", date, "海淀医疗美容门诊部", "地址：北京市海淀区中关村大街1号\r\n介绍：周二至周日 10:00-19:00")));
		// A successful booking takes one slot from the server's count for that day.
		assertEquals(left - 1, slots.getInt(date));

		ok.findViewById(R.id.look_dingdan_linearLayout).performClick();
		Intent order = shadowOf(ok).getNextStartedActivity();
		assertEquals(WaitingPayOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen is read first and the main screen second, both from the same queue of
		// started intents.
		assertEquals(SlidingPresentshopActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing()); // the flow's screens close under the main screen
		// A second detail page and a second success screen built from the saved intent check that
		// the home button also closes the flow's earlier screens.
		DoctorDetails again = details("201");
		Robolectric.buildActivity(ReservationSuccessActivity.class, success).setup().get().findViewById(R.id.home_linearLayout).performClick();
		assertTrue(again.isFinishing());
		JSONArray orders = server.db.getJSONArray("orders");
		// The new order is taken as the last entry of the server's orders array.
		JSONObject o = orders.getJSONObject(orders.length() - 1);
		assertEquals(order.getStringExtra("order_id"), o.getString("order_id"));
		assertEquals(List.of("1001", "12", date, "10"), List.of(o.getString("user_id"), o.getString("clinic_id"), o.getString("book_day"), o.getString("order_status")));
	}

	/**
	 * Clicks the negative button of the most recent AlertDialog; callers use it right after the
	 * booking click that shows the confirmation dialog.
	 */
	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void calendarMonthsRunFromSundayToSaturday() {
		CalendarTool tool = new CalendarTool(RuntimeEnvironment.getApplication());
		// February 2024 starts on a Thursday, so the grid opens with January 28 to 31, adds the 29
		// February days and ends with March 1 and 2: 4 + 29 + 2 = 35 cells, five weeks from
		// Sunday.
		List<DateEntity> feb = tool.getDateEntityList(2024, 2);
		assertEquals(35, feb.size());
		DateEntity first = feb.get(0), last = feb.get(34);
		assertEquals(List.of(2024, 1, 28, 2024, 3, 2), List.of(first.year, first.month, first.day, last.year, last.month, last.day));
		assertEquals("周日", first.weekDay);
		assertFalse(first.isSelfMonthDate);
		// Index 4 is the first cell after the four leading January days.
		assertTrue(feb.get(4).isSelfMonthDate && feb.get(4).day == 1);
		// The test expects the tool's current month, as a Point of year and month, to be February
		// 2024.
		assertEquals(new android.graphics.Point(2024, 2), tool.getNowCalendar());
		// September 2024 begins on a Sunday, so no earlier days lead in: its 30 days plus October
		// 1 to 5 also give 35 cells.
		List<DateEntity> sep = tool.getDateEntityList(2024, 9);
		assertEquals(35, sep.size());
		assertEquals(1, sep.get(0).day);
	}
}
