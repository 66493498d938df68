/*
 * Reminds the user after three or more days without use: a background thread wakes every ten
 * minutes, parses the last-use time stored by publicData and the current system time, both as
 * yyyy-MM-dd HH:mm:ss, and when at least three whole days separate them resets the last-use time
 * to now and posts a notification that opens the load screen. The loop runs until the static User
 * flag becomes true.
 */
package com.elbeRex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

import com.elbeRex.data.publicData;
import com.elbeRex.ui.R;
import com.elbeRex.ui.load;

import java.text.SimpleDateFormat;
import java.util.Date;

public class remindUserService extends Service {
	/**
	 * Checked once per ten-minute cycle, so setting it true stops the thread within about ten
	 * minutes.
	 */
	public static boolean User = false;
	private sleedDetect detect;

	@Override
	public IBinder onBind(Intent intent) {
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
		super.onStart(intent, startId);
		// One checking thread, however often the service is started.
		if (detect == null || !detect.isAlive()) {
			detect = new sleedDetect();
			detect.start();
		}
	}

	class sleedDetect extends Thread {
		@Override
		public void run() {
			while (!User) {
				try {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date lastTime = df.parse(new publicData()
							.getLastUserTime(remindUserService.this));
					Date nowTime = df.parse(new publicData().getSystemDataTime());
					long diff = nowTime.getTime() - lastTime.getTime();
					// Whole days by integer division: 71 hours gives 2, no reminder; 72 hours
					// gives 3.
					long days = diff / (1000 * 60 * 60 * 24);
					if (days >= 3) {
						// The last-use time is reset first, so the next reminder comes three days
						// later rather than every ten minutes.
						publicData.setLastUserTime(remindUserService.this,
								new publicData().getSystemDataTime());
						Notice("停车助手", "您已经好久没使用停车助手了。");
					}
				} catch (Exception e) {
					// A stored time that is missing or fails to parse lands here and the thread
					// just waits for the next cycle.
					e.printStackTrace();
				}
				try {
					Thread.sleep(10 * 60 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

	/** *****************************停车提示*********************************** **/
	private void Notice(String title, String message) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"提醒", System.currentTimeMillis());
		Intent intent = new Intent(remindUserService.this,
				load.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				remindUserService.this, 0, intent, 0);
		notification.setLatestEventInfo(remindUserService.this, title,
				message, pendingIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (publicData.getSound(remindUserService.this)) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		if (publicData.getShock(remindUserService.this)) {
			shock();
		}
		// Id 1 is the same id parking_service posts with, so either notification replaces the
		// other.
		manager.notify(1, notification);
	}

	private void shock() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		vibrator.vibrate(pattern, -1); // 不重复
	}
}
