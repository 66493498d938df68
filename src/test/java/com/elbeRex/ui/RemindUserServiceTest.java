/*
 * Checks the idle reminder. oneCheck stores a last-use time idleMillis in the past, starts
 * remindUserService and waits until the service's worker thread has made one check and gone to
 * sleep, then ends that thread. Just under three days idle gives no notification. Exactly three
 * days gives one notification that opens load, and the stored last-use time is moved forward to
 * the present.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elbeRex.data.publicData;
import com.elbeRex.service.remindUserService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemindUserServiceTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Starts the service with its last use idleMillis ago, lets its thread make one check, then ends the thread. */
	private void oneCheck(long idleMillis) throws InterruptedException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The stored time has whole-second precision in the pattern yyyy-MM-dd HH:mm:ss.
		publicData.setLastUserTime(app, df.format(new Date(System.currentTimeMillis() - idleMillis)));
		// Cleared so that the service's thread keeps running. Setting it back to true before the
		// interrupt below is what lets the thread end.
		remindUserService.User = false;
		Robolectric.buildService(remindUserService.class).create().startCommand(0, 1);
		Thread checker = null;
		// The check is done once the thread sleeps its ten minutes.
		for (int i = 0; i < 400 && checker == null; i++) {
			Thread.sleep(25);
			// Looks at every live thread for one whose class name ends in $sleedDetect and whose
			// stack is in Thread.sleep. There are up to 400 rounds of 25 ms, about 10 s.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement e : t.getStackTrace()) {
					if (t.getClass().getName().endsWith("$sleedDetect") && e.getMethodName().startsWith("sleep")
							&& e.getClassName().equals("java.lang.Thread")) {
						checker = t;
					}
				}
			}
		}
		assertNotNull(checker);
		remindUserService.User = true;
		checker.interrupt();
		// The join is bounded to 5 s so a thread that fails to stop cannot hang the test.
		checker.join(5000);
	}

	@Test
	public void remindsAfterThreeIdleDaysAndResetsTheTime() throws Exception {
		// One hour short of three days idle.
		oneCheck(3 * DAY - 60 * 60 * 1000L);
		assertEquals(0, shadowOf(manager).size());

		// Taken before the second check, so a stored last-use time at or after it proves the
		// service reset the time. The string comparison works because this format sorts in time
		// order.
		String before = new publicData().getSystemDataTime();
		oneCheck(3 * DAY);
		assertEquals(1, shadowOf(manager).size());
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		// The notification's content intent must start load.
		assertEquals(load.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(before.compareTo(new publicData().getLastUserTime(app)) <= 0);
	}
}
