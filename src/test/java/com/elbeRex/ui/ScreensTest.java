/*
 * Walks through the app's screens under Robolectric: the launch and the bottom tabs, the settings
 * toggles, feedback sent to the stub AppServer or failing without it, the Sina share setting, and
 * a park's detail with its comments. Tests that need the server start it themselves; one stops it
 * first, and it is stopped once after the class. waitFor polls up to 400 times with 25 ms sleeps
 * while idling the main looper. It returns silently on timeout, so each caller asserts afterwards.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbeRex.data.ParkListOV;
import com.elbeRex.data.publicData;
import com.elbeRex.service.remindUserService;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper until done holds (background work posts its result there), 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@AfterClass
	public static void stopServer() {
		AppServer.stop();
	}

	/**
	 * Takes the next started activity off the shadow's queue, so each call checks the next one
	 * started after the last call.
	 */
	private static String opened(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void launchRecordsUseStartsReminderAndBottomOpensEachScreen() {
		// A last-use time far in the past makes the update at launch visible: afterwards the
		// stored value must be at or after before.
		publicData.setLastUserTime(app, "2000-01-01 00:00:00");
		String before = new publicData().getSystemDataTime();
		// Builds load with the package's real launch intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		load start = Robolectric.buildActivity(load.class, launch).setup().get();

		assertTrue(before.compareTo(new publicData().getLastUserTime(app)) <= 0);
		assertEquals(remindUserService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(Bottom.class.getName(), next.getComponent().getClassName());
		// load starts the reminder service, hands over to Bottom and finishes itself.
		assertTrue(start.isFinishing());

		Bottom main = Robolectric.buildActivity(Bottom.class, next).setup().get();
		// The three tab layouts open the map, timing and settings screens in that order.
		main.findViewById(R.id.buttom_tab_linearLayout_1).performClick();
		assertEquals(parking_vf.class.getName(), opened(main));
		main.findViewById(R.id.buttom_tab_linearLayout_2).performClick();
		assertEquals(timing_vf.class.getName(), opened(main));
		main.findViewById(R.id.buttom_tab_linearLayout_3).performClick();
		assertEquals(set_1_1.class.getName(), opened(main));
	}

	@Test
	public void settingsKeepSoundAndShockAndOpenTheirScreens() {
		set_1_1 a = Robolectric.buildActivity(set_1_1.class).setup().get();
		CheckBox sound = a.findViewById(R.id.set_1_1_sound_checkBox);
		// Sound starts out checked when nothing is stored yet.
		assertTrue(sound.isChecked());
		// Each click is stored at once; a freshly built activity reads both settings back as
		// unchecked.
		sound.performClick();
		a.findViewById(R.id.set_1_1_shock_checkBox).performClick();
		assertFalse(publicData.getSound(app));
		assertFalse(publicData.getShock(app));
		set_1_1 again = Robolectric.buildActivity(set_1_1.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.set_1_1_sound_checkBox)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.set_1_1_shock_checkBox)).isChecked());

		// Each row opens its own screen, read through opened in click order.
		again.findViewById(R.id.set_1_1_feedback_relativeLayout).performClick();
		assertEquals(feedback.class.getName(), opened(again));
		again.findViewById(R.id.set_1_1_share_set_linearLayout).performClick();
		assertEquals(share_set.class.getName(), opened(again));
		again.findViewById(R.id.set_1_1_recommend_relativeLayout).performClick();
		assertEquals(recommend.class.getName(), opened(again));
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyMessageIsRefused() throws Exception {
		AppServer.start();
		// Counts the earlier submissions so the check below holds whatever other tests have sent.
		int received = AppServer.feedback().size();
		feedback a = Robolectric.buildActivity(feedback.class).setup().get();
		// Submitting with an empty message is refused with the please_input toast and sends
		// nothing.
		a.findViewById(R.id.feedback_submit_button).performClick();
		assertEquals(a.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.feedback_message_editText)).setText("出口太窄");
		((EditText) a.findViewById(R.id.feedback_mail_editText)).setText("driver@mail.example");
		a.findViewById(R.id.feedback_submit_button).performClick();
		// Sending is done in the background. The activity finishes with the thanks toast once the
		// server has the message.
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.feedback_thank), ShadowToast.getTextOfLatestToast());
		assertEquals(received + 1, AppServer.feedback().size());
		// Each stored entry holds the message first and the mail address second.
		String[] got = AppServer.feedback().get(received);
		assertEquals("出口太窄", got[0]);
		assertEquals("driver@mail.example", got[1]);
	}

	@Test
	public void feedbackThatCannotBeSentShowsAFailure() throws Exception {
		// With the server stopped the send fails. The activity stays open and shows the failure
		// toast.
		AppServer.stop();
		feedback a = Robolectric.buildActivity(feedback.class).setup().get();
		((EditText) a.findViewById(R.id.feedback_message_editText)).setText("出口太窄");
		a.findViewById(R.id.feedback_submit_button).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("反馈发送失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void shareSetShowsTheSinaBindingAndOpensSet() {
		ActivityController<share_set> c = Robolectric.buildActivity(share_set.class).setup();
		CheckBox sina = c.get().findViewById(R.id.shareset_sina_checkBox);
		// Without stored Sina credentials a click cannot check the box; it opens set instead.
		assertFalse(sina.isChecked());
		sina.performClick();
		assertFalse(sina.isChecked());
		assertEquals(set.class.getName(), opened(c.get()));

		publicData.setToken(app, "token");
		publicData.setTokensecret(app, "secret");
		publicData.setScreenName(app, "停车人");
		// Going through stop and restart makes the activity read the stored token, secret and
		// screen name again, so the same CheckBox instance now shows checked.
		c.pause().stop().restart().start().resume();
		assertTrue(sina.isChecked());
	}

	@Test
	public void aTappedParkShowsItsDataAndComments() throws Exception {
		AppServer.start();
		Intent near = new Intent(app, parking_list.class).putExtra("lat", 39908700).putExtra("lon", 116397500);
		parking_list list = Robolectric.buildActivity(parking_list.class, near).setup().get();
		// Waits for a score as well as rows, since the detail screen shows the score taken from
		// the tapped row.
		waitFor(() -> !parking_list.viewDataList.isEmpty()
				&& ((ParkListOV) parking_list.viewDataList.get(0)).getFraction() > 0);
		ListView parks = list.findViewById(R.id.parking_list_listView);
		parks.performItemClick(null, 0, 0);
		Intent tapped = shadowOf(list).getNextStartedActivity();
		parking_detailed a = Robolectric.buildActivity(parking_detailed.class, tapped).setup().get();
		assertEquals("天安门东停车场", text(a.findViewById(R.id.parking_detailed_name_textView)));
		assertEquals("东长安街1号", text(a.findViewById(R.id.parking_detailed_address_textView)));
		// Distance is shown in whole metres with the 米 unit.
		assertEquals("98米", text(a.findViewById(R.id.parking_detailed_distance_textView)));
		assertEquals("4.5", text(a.findViewById(R.id.parking_detailed_fraction_textView)));

		ListView comments = a.findViewById(R.id.parking_detailed_comment_listView);
		// The comments arrive separately from the park data, so they get their own wait.
		waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals(2, comments.getAdapter().getCount());
		View row = comments.getAdapter().getView(1, null, comments);
		assertEquals("晚上出口排队较久", text(row.findViewById(R.id.comment_list_commant_textView)));
		// The comment's time is shown with the hour and minute before the date.
		assertEquals("18:40 2012-05-06", text(row.findViewById(R.id.comment_list_dt_textView)));
		// The no-comment panel stays hidden when there are comments.
		assertEquals(View.GONE, a.findViewById(R.id.parking_detailed_nocomment_linearLayout).getVisibility());
	}

	@Test
	public void detailOfAParkWithoutCommentsShowsNocomment() throws Exception {
		AppServer.start();
		// Only the uid and name are set; the server has no comments for this park.
		ParkListOV park = new ParkListOV();
		park.setUid("p1005");
		park.setName("东四停车场");
		Intent intent = new Intent(app, parking_detailed.class).putExtra("park", park);
		parking_detailed a = Robolectric.buildActivity(parking_detailed.class, intent).setup().get();
		View nocomment = a.findViewById(R.id.parking_detailed_nocomment_linearLayout);
		waitFor(() -> nocomment.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, nocomment.getVisibility());
		// The comment list stays empty while the no-comment panel is shown.
		assertEquals(0, ((ListView) a.findViewById(R.id.parking_detailed_comment_listView)).getAdapter().getCount());
	}
}
