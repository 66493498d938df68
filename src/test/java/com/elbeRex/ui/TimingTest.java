/*
 * Tests the parking timer screen timing_vf together with parking_service under Robolectric.
 * startTiming stores a charge plan with publicData and sets the picker two hours ahead. It presses
 * start, runs the service from the intent the screen started, and waits until the running page
 * shows time left. One test checks the countdown and costs, reopening the screen while the period
 * runs, and stopping by hand without a notification. The other forces the period to end by
 * rewriting parking_service's static start and end fields, then follows the posted notification to
 * notice_dialog.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.elbeRex.data.ChargeOV;
import com.elbeRex.data.publicData;
import com.elbeRex.service.parking_service;

import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(timing_vf a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Seconds left as the running page shows them. */
	private static int left(timing_vf a) {
		// For example, 1小时59分30秒 gives 3600 + 3540 + 30 = 7170. Any other format fails the match
		// assert.
		Matcher m = Pattern.compile("(\\d+)小时(\\d+)分(\\d+)秒").matcher(text(a, R.id.start_timing_Surplus_textView));
		assertTrue(m.matches());
		return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
	}

	/**
	 * Polls up to 50 times, sleeping 100 ms before each main-looper idle (about 5 s). It ends by
	 * asserting the condition, so a timeout fails the test here.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** All day is daytime: the first hour 5 元, then 2 元 a half hour. Ends 2 hours from now. */
	private timing_vf startTiming() throws InterruptedException {
		ChargeOV charge = new ChargeOV();
		charge.setStartTime(0);
		charge.setEndTime(24);
		charge.setDayOpen(true);
		charge.setDayBeforeNum(1);
		charge.setDaybefore(0);
		charge.setDayBeforeSingle(5);
		charge.setDayafter(1);
		charge.setDayAfterSingle(2);
		// The plan is stored before the activity is built.
		publicData.setCharge(app, charge);

		timing_vf a = Robolectric.buildActivity(timing_vf.class).setup().get();
		// Calendar carries the hour past midnight, so 23:10 gives 01:10.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.HOUR_OF_DAY, 2);
		TimePicker picker = (TimePicker) a.findViewById(R.id.set_timing_timePicker);
		picker.setCurrentHour(end.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(end.get(Calendar.MINUTE));
		a.findViewById(R.id.set_timing_start_button).performClick();
		// Robolectric only records the service start, so the test creates the service from that
		// intent and starts it.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(parking_service.class, service).create().startCommand(0, 1);
		waitFor(() -> !text(a, R.id.start_timing_Surplus_textView).isEmpty());
		// Child 1 of the flipper is the running page; child 0 is the setup page.
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.timing_flipper)).getDisplayedChild());
		assertEquals(String.format("%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)),
				text(a, R.id.start_timing_endtime_textView));
		return a;
	}

	private NotificationManager notices() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void timingCountsDownWithBothCostsAndStopByHandEndsItQuietly() throws Exception {
		timing_vf a = startTiming();
		int first = left(a);
		// The picker drops the seconds already passed in the current minute, and the test's own
		// time passes too. This allows a margin of up to 120 s below 7200.
		assertTrue(first > 7200 - 120 && first <= 7200);
		// The first hour is started, so charged; the whole period is that hour and two half hours.
		assertEquals("5.0元", text(a, R.id.start_timing_usemoney_textView));
		// The total works out as 5 + 2 + 2 = 9.0.
		assertEquals("9.0元", text(a, R.id.start_timing_allmoney_textView));
		// Waiting for a lower count proves the display is updated by ticks.
		waitFor(() -> left(a) < first);
		// Back, then opened again while it runs: the new screen shows the running page and its
		// updates, and stops the period there.
		a.onBackPressed();
		// This new screen is built while the service is still running.
		timing_vf again = Robolectric.buildActivity(timing_vf.class).setup().get();
		assertEquals(1, ((ViewFlipper) again.findViewById(R.id.timing_flipper)).getDisplayedChild());
		waitFor(() -> !text(again, R.id.start_timing_Surplus_textView).isEmpty());
		int shown = left(again);
		waitFor(() -> left(again) < shown);
		assertEquals(text(a, R.id.start_timing_endtime_textView), text(again, R.id.start_timing_endtime_textView));
		assertEquals("9.0元", text(again, R.id.start_timing_allmoney_textView));
		assertEquals("5.0元", text(again, R.id.start_timing_usemoney_textView));

		again.findViewById(R.id.start_timing_stop_button).performClick();
		assertEquals(0, ((ViewFlipper) again.findViewById(R.id.timing_flipper)).getDisplayedChild());
		// isstart is a static flag on the service. A stop by hand must clear it and leave no
		// notification.
		waitFor(() -> !parking_service.isstart);
		assertEquals(0, shadowOf(notices()).size());
	}

	@Test
	public void aPeriodThatEndsPostsTheNoticeWithItsTotal() throws Exception {
		startTiming();
		// Make it the hour that ends now: the service's loop ends on its next tick.
		Calendar now = Calendar.getInstance();
		// The start is set one hour before now, wrapping at midnight: at 00:xx, (0 + 23) % 24 =
		// 23. The end is the current hour and minute.
		parking_service.startHour = (now.get(Calendar.HOUR_OF_DAY) + 23) % 24;
		parking_service.startMinute = now.get(Calendar.MINUTE);
		parking_service.endHour = now.get(Calendar.HOUR_OF_DAY);
		parking_service.endMinute = now.get(Calendar.MINUTE);
		waitFor(() -> !parking_service.isstart && shadowOf(notices()).size() == 1);

		// The notification is looked up by id 1.
		Notification notice = shadowOf(notices()).getNotification(1);
		// The intent that the notification's pending intent would open.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(notice_dialog.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(notice_dialog.class, open).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Ending right after the start leaves a total of 5.0, the same as the used cost shown
		// while running.
		assertEquals("停车时间已到，此次停车共花费5.0 元", shadowOf(dialog).getMessage().toString());
	}
}
