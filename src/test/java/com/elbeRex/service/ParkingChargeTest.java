package com.elbeRex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContextWrapper;

import com.elbeRex.data.ChargeOV;
import com.elbeRex.data.publicData;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The whole period's price as the running service hands it to parking(...). */
@RunWith(RobolectricTestRunner.class)
public class ParkingChargeTest {

	/** Keeps the first allCharge it gets, then stops the timer as the screen's stop button does. */
	static class Receiver extends ContextWrapper implements service_interface {
		volatile float allCharge = -1;
		volatile int hour;

		Receiver() {
			super(RuntimeEnvironment.getApplication());
		}

		public void parking(int endHour, int endMinute, int hour, int minute, int second,
				float useCharge, float allCharge) {
			if (this.allCharge < 0) {
				Calendar now = Calendar.getInstance();
				parking_service.handStop = true;
				parking_service.endHour = now.get(Calendar.HOUR_OF_DAY);
				parking_service.endMinute = now.get(Calendar.MINUTE);
				this.hour = hour;
				this.allCharge = allCharge;
			}
		}
	}

	private static Receiver receiver;

	private static float allCharge(int startHour, int startMinute, int endHour, int endMinute)
			throws InterruptedException {
		receiver = new Receiver();
		parking_service.startHour = startHour;
		parking_service.startMinute = startMinute;
		parking_service.endHour = endHour;
		parking_service.endMinute = endMinute;
		parking_service.formContext = receiver;
		Robolectric.buildService(parking_service.class).create().startCommand(0, 1);
		for (int i = 0; i < 50 && (receiver.allCharge < 0 || parking_service.isstart); i++)
			Thread.sleep(100);
		assertFalse(parking_service.isstart);
		return receiver.allCharge;
	}

	/** Day 08:00 to 20:00: first hour 10 元, then 3 元 a half hour. Night: first two half hours 4 元 each, then 1 元 an hour. */
	@Before
	public void saveStandard() {
		ChargeOV charge = new ChargeOV();
		charge.setStartTime(8);
		charge.setEndTime(20);
		charge.setDayOpen(true);
		charge.setDayBeforeNum(1);
		charge.setDaybefore(0);
		charge.setDayBeforeSingle(10);
		charge.setDayafter(1);
		charge.setDayAfterSingle(3);
		charge.setNightOpen(true);
		charge.setNightBeforeNum(2);
		charge.setNightbefore(1);
		charge.setNightBeforeSingle(4);
		charge.setNightafter(0);
		charge.setNightAfterSingle(1);
		publicData.setCharge(RuntimeEnvironment.getApplication(), charge);
	}

	@Test
	public void firstUnitsThenTheUnitRateWithAStartedUnitInFull() throws Exception {
		// 10:00-11:00 first hour 10, 11:00-11:10 starts a half hour: 3.
		assertEquals(13f, allCharge(10, 0, 11, 10), 0);
	}

	@Test
	public void dayAndNightWindows() throws Exception {
		// 08:00 is daytime: first hour 10, 09:00-20:00 22 half hours at 3, 20:00-22:00 two night hours at 1.
		assertEquals(78f, allCharge(8, 0, 22, 0), 0);
	}

	@Test
	public void anEveningStartGetsTheNightFirstUnits() throws Exception {
		assertEquals(8f, allCharge(21, 0, 22, 0), 0);
	}

	@Test
	public void overnightMorningHoursAreDaytime() throws Exception {
		// 23:00-24:00 night first units 8, 00:00-08:00 eight night hours 8, 08:00-09:00 two day half hours 6.
		assertEquals(22f, allCharge(23, 0, 9, 0), 0);
	}

	@Test
	public void afterMidnightAnOvernightPeriodEndsToday() throws Exception {
		// A zone in which it is now between 00:00 and 01:00, in a 23:00 to 01:00 period.
		TimeZone zone = TimeZone.getDefault();
		long utcHour = System.currentTimeMillis() / 3600000 % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", utcHour > 12 ? 24 - utcHour : -utcHour)));
		try {
			allCharge(23, 0, 1, 0);
			assertEquals(0, receiver.hour);
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
