/*
 * Runs a parking countdown on a background thread: each start of the service launches a Calculate
 * thread that, about once a second until the end time in the static endHour and endMinute fields
 * passes, works out the remaining hours, minutes and seconds and pushes them to the screen in
 * formContext, together with the fee so far and the fee for the whole period. Both fees come from
 * the ChargeOV rate table, walked forward in fixed blocks of 60, 30, 15 or 10 minutes. At the end
 * a zero countdown is pushed and, unless handStop is set, a notification is posted with optional
 * sound and vibration.
 */
package com.elbeRex.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

import com.elbeRex.data.ChargeOV;
import com.elbeRex.data.publicData;
import com.elbeRex.ui.R;
import com.elbeRex.ui.notice_dialog;
import com.elbeRex.ui.oauth;

import java.util.Calendar;

public class parking_service extends Service {
	/**
	 * Set true on every pass of the countdown loop and false once the end is reached; being
	 * static, it is shared by every Calculate thread.
	 */
	public static boolean isstart = false;// 计算服务是否开启
	/**
	 * Read only after the countdown ends; when true, the end-of-parking notification is skipped.
	 */
	public static boolean handStop = false;// 是否手动关闭计时
	/**
	 * Period start and end as 24-hour clock values set from outside; a start hour greater than the
	 * end hour marks a period that runs past midnight.
	 */
	public static int startHour;
	public static int startMinute;
	public static int endHour;
	public static int endMinute;
	/**
	 * Handed on to private_message just before sharing starts.
	 */
	public static Activity formActivity;
	/**
	 * Receives every countdown callback and is cast to service_interface each time, so it must
	 * implement that interface; the calls run on the Calculate thread, not the main thread.
	 */
	public static Context formContext;

	/** 类型时间 **/
	int[] timeType = { 60, 30, 15, 10 };

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it refuses binding.
		return null;

	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start call spawns its own Calculate thread, which runs until the end time passes.
		new Calculate().start();
		super.onStart(intent, startId);
	}

	class Calculate extends Thread {
		@Override
		public void run() {
			// The end time and formContext are read from the static fields on every tick, so a
			// change to endHour or endMinute, or a newly opened timer screen, takes effect on the
			// next second.
			Calendar endcalendar = getendCalendar();
			Calendar nowcalendar = Calendar.getInstance();
			// The end is re-derived on each pass, so for a period crossing midnight it points at
			// tomorrow until midnight and at today from then on.
			while (endcalendar.getTimeInMillis() >= nowcalendar
					.getTimeInMillis()) {
				isstart = true;
				int endday = endcalendar.get(Calendar.DAY_OF_MONTH);
				int endhour = endcalendar.get(Calendar.HOUR_OF_DAY);
				int endminute = endcalendar.get(Calendar.MINUTE);
				int endsecond = endcalendar.get(Calendar.SECOND);
				int nowday = nowcalendar.get(Calendar.DAY_OF_MONTH);
				int nowhour = nowcalendar.get(Calendar.HOUR_OF_DAY);
				int nowminute = nowcalendar.get(Calendar.MINUTE);
				int nowsecond = nowcalendar.get(Calendar.SECOND);
				// An end on another day gets 24 added to its hour so plain subtraction counts
				// across midnight.
				if (endday != nowday)
					endhour = endhour + 24;
				int minute = 0;
				int second = 0;
				int hour = 0;
				// Borrowing example: end 01:30:00, now 23:45:20, end hour 25; seconds 0 < 20 gives
				// 40 and borrows a minute (29), 29 < 45 gives 44 minutes and borrows an hour (24),
				// so hour is 24 - 23 = 1, shown as 1:44:40.
				if (endsecond >= nowsecond) {// 秒
					second = endsecond - nowsecond;
				} else {
					second = endsecond + 60 - nowsecond;
					endminute--;
				}
				if (endminute >= nowminute) {// 分
					minute = endminute - nowminute;
				} else {
					minute = endminute + 60 - nowminute;
					endhour--;
				}
				hour = endhour - nowhour;// 时
				((service_interface) formContext).parking(endHour, endMinute, hour, minute,
						second, getUseCharge(), getAllCharge());
				nowcalendar = Calendar.getInstance();
				endcalendar = getendCalendar();
				try {
					// An interrupt is only logged; the loop carries on rather than ending.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			/** 时间到了 **/
			((service_interface) formContext).parking(endHour, endMinute, 0, 0, 0,
					getUseCharge(), getAllCharge());
			// handStop only suppresses the notification; the zero callback above is sent either
			// way.
			if (handStop == false)
				Notice("停车通知", "停车时间已到");
			isstart = false;
			super.run();
		}

		/** **************************计算时间********************************* **/

		private Calendar getendCalendar() {
			// The end moment is today's date with endHour:endMinute and seconds 0.
			Calendar endcalendar = Calendar.getInstance();
			int endday = endcalendar.get(Calendar.DAY_OF_MONTH);
			int year = endcalendar.get(Calendar.YEAR);
			int month = endcalendar.get(Calendar.MONTH);
			// A start hour later than the end hour means the period crosses midnight, so the end
			// falls tomorrow while it is still before midnight (the hour not below the start hour),
			// today after it. Calendar is lenient, so day + 1 rolls into the next month.
			if (startHour > endHour && endcalendar.get(Calendar.HOUR_OF_DAY) >= startHour) {
				endcalendar.set(year, month, endday + 1, endHour, endMinute, 0);
			} else {
				endcalendar.set(year, month, endday, endHour, endMinute, 0);
			}
			return endcalendar;
		}

		/** *****************************停车提示*********************************** **/
		private void Notice(String title, String message) {
			// Posts with id 1, replacing any notification already shown under that id; the total
			// for notice_dialog goes through its static allmoney field, as the intent carries no
			// extras.
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher,
					"提醒", System.currentTimeMillis());
			Intent intent = new Intent(parking_service.this,
					notice_dialog.class);
			notice_dialog.allmoney = getAllCharge();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					parking_service.this, 0, intent, 0);
			notification.setLatestEventInfo(parking_service.this, title,
					message, pendingIntent);
			// FLAG_AUTO_CANCEL removes the notification once it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if (publicData.getSound(parking_service.this)) {
				notification.defaults = Notification.DEFAULT_SOUND;
			}
			if (publicData.getShock(parking_service.this)) {
				// Vibration is driven directly through the Vibrator, not through notification
				// defaults.
				shock();
			}
			manager.notify(1, notification);
		}

		private void shock() {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
			vibrator.vibrate(pattern, -1); // 不重复
		}

		/** ************************** 计算总金额 ********************************* **/
		private float getAllCharge() {
			// Prices the whole period by stepping a clock from startHour:startMinute to the end
			// one charging block at a time and adding each block's price.
			float all = 0;
			ChargeOV charge = new publicData().getCharge(parking_service.this);
			// Hour h counts as daytime when starttime <= h < endtime.
			int starttime = charge.getStartTime();
			int endtime = charge.getEndTime();
			int setStartHour = startHour;
			int setStartMinute = startMinute;
			int setEndHour;
			int setEndMinute;
			// Overnight periods run past hour 23; hour % 24 puts those hours in the day window.
			if (startHour > endHour) {
				setEndHour = endHour + 24;
				setEndMinute = endMinute;
			} else {
				setEndHour = endHour;
				setEndMinute = endMinute;
			}
			// Which opening rate applies depends only on the start hour: a daytime start charges
			// up to getDayBeforeNum() blocks at the day-before price when getDayopen() is true,
			// otherwise the night settings apply; either loop stops early once the clock reaches
			// the end.
			if (setStartHour >= starttime && setStartHour < endtime) {
				if (charge.getDayopen()) {
					// 判断是否开始前白天费率
					int daynum = 0;
					while (daynum < charge.getDayBeforeNum()
							&& (setStartHour < setEndHour || setStartHour == setEndHour
									&& setStartMinute < setEndMinute)) {
						all += charge.getDayBeforeSingle();
						daynum++;
						// timeType turns the block-length index 0 to 3 into 60, 30, 15 or 10
						// minutes; any other index throws ArrayIndexOutOfBoundsException.
						setStartMinute += timeType[charge.getDaybefore()];
						// Carries minutes into the hour; the hour may pass 23, which the later %
						// 24 accounts for.
						if (setStartMinute >= 60) {
							setStartHour++;
							setStartMinute -= 60;
						}
					}
				}
			} else {
				if (charge.getNightopen()) {
					// 判断是否开始前夜间费率
					int daynum = 0;
					while (daynum < charge.getNightBeforeNum()
							&& (setStartHour < setEndHour || setStartHour == setEndHour
									&& setStartMinute < setEndMinute)) {
						all += charge.getNightBeforeSingle();
						daynum++;
						setStartMinute += timeType[charge.getNightbefore()];
						if (setStartMinute >= 60) {
							setStartHour++;
							setStartMinute -= 60;
						}
					}
				}
			}
			// 按白天/夜间费率计算剩余时间
			while (setStartHour < setEndHour || setStartHour == setEndHour
					&& setStartMinute < setEndMinute) {
				// The rate follows the hour a block starts in, and the end test is made before
				// adding, so a block overrunning the end is charged in full. Example: 30-minute
				// day blocks at 5 each, 09:00 to 10:10, no opening blocks: blocks start at 09:00,
				// 09:30 and 10:00, total 15.
				if (setStartHour % 24 >= starttime && setStartHour % 24 < endtime) {// 白天的计算
					all += charge.getDayAfterSingle();
					setStartMinute += timeType[charge.getDayafter()];
					if (setStartMinute >= 60) {
						setStartHour++;
						setStartMinute -= 60;
					}
				} else {
					all += charge.getNightAfterSingle();
					setStartMinute += timeType[charge.getNightafter()];
					if (setStartMinute >= 60) {
						setStartHour++;
						setStartMinute -= 60;
					}
				}
			}

			return all;
		}

		/** ************************** 计算当前花费 ********************************* **/
		private float getUseCharge() {
			// Same block walk as getAllCharge but ending at the current hour and minute and using
			// <= instead of <, so a block starting exactly at the current minute is already
			// charged; at the start minute itself one block is counted.
			float all = 0;
			ChargeOV charge = new publicData().getCharge(parking_service.this);
			int starttime = charge.getStartTime();
			int endtime = charge.getEndTime();
			Calendar nowCalendar = Calendar.getInstance();
			int setStartHour = startHour;
			int setStartMinute = startMinute;
			int setEndHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
			int setEndMinute = nowCalendar.get(Calendar.MINUTE);
			// A current hour below the start hour is taken as after midnight and shifted by 24,
			// whatever endHour is.
			if (startHour > setEndHour) {
				setEndHour = setEndHour + 24;
			}
			if (setStartHour >= starttime && setStartHour < endtime) {
				if (charge.getDayopen()) {
					// 判断是否开始前白天费率
					int daynum = 0;
					while (daynum < charge.getDayBeforeNum()
							&& (setStartHour < setEndHour || setStartHour == setEndHour
									&& setStartMinute <= setEndMinute)) {
						all += charge.getDayBeforeSingle();
						daynum++;
						setStartMinute += timeType[charge.getDaybefore()];
						if (setStartMinute >= 60) {
							setStartHour++;
							setStartMinute -= 60;
						}
					}
				}
			} else {
				if (charge.getNightopen()) {
					// 判断是否开始前夜间费率
					int daynum = 0;
					while (daynum < charge.getNightBeforeNum()
							&& (setStartHour < setEndHour || setStartHour == setEndHour
									&& setStartMinute <= setEndMinute)) {
						all += charge.getNightBeforeSingle();
						daynum++;
						setStartMinute += timeType[charge.getNightbefore()];
						if (setStartMinute >= 60) {
							setStartHour++;
							setStartMinute -= 60;
						}
					}
				}
			}
			// 按白天/夜间费率计算剩余时间
			while (setStartHour < setEndHour || setStartHour == setEndHour
					&& setStartMinute <= setEndMinute) {
				if (setStartHour % 24 >= starttime && setStartHour % 24 < endtime) {// 白天的计算
					all += charge.getDayAfterSingle();
					setStartMinute += timeType[charge.getDayafter()];
					if (setStartMinute >= 60) {
						setStartHour++;
						setStartMinute -= 60;
					}
				} else {
					all += charge.getNightAfterSingle();
					setStartMinute += timeType[charge.getNightafter()];
					if (setStartMinute >= 60) {
						setStartHour++;
						setStartMinute -= 60;
					}
				}
			}
			return all;
		}

		// 分享微薄
		private void shareToweibo() {
			// With no stored token or secret the oauth screen opens, tagged with
			// activity=parking_private_message; otherwise private_message starts and reads the
			// formActivity set just below.
			String token = publicData.getToken(parking_service.this);
			String tokensecret = publicData
					.getTokensecret(parking_service.this);
			private_message.formActivity = formActivity;
			if (token == null || token.equals("") || tokensecret == null
					|| tokensecret.equals("")) {// 认证过没
				Intent oauthIntent = new Intent(parking_service.this, oauth.class);
				oauthIntent.putExtra("activity", "parking_private_message");
				startActivity(oauthIntent);
			} else {
				startService(new Intent(parking_service.this,
						private_message.class));
			}
		}

	}
}
