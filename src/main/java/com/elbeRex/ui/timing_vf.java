/*
 * Parking timer screen with two pages in a ViewFlipper: page 0 picks an end time on a 24-hour
 * picker, and page 1 shows the running timer. Start copies the current time and the picked end
 * time into parking_service's static fields, registers this Activity as the receiver and starts
 * the service. Stop sets handStop and moves the end time to now. parking receives the figures from
 * the service thread and posts them to the UI thread.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.elbeRex.service.parking_service;
import com.elbeRex.service.service_interface;

import java.util.Calendar;

public class timing_vf extends Activity implements service_interface, View.OnClickListener {
	ViewFlipper mFlipper;
	TimePicker endPicker;
	RelativeLayout setChargeLayout;
	Button startButton, stopButton;
	TextView endTimeTextView, surplusTextView, useMoneyTextView, allMoneyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		setContentView(R.layout.timing_vf);
		init();
	}

	private void init() {
		mFlipper = (ViewFlipper) findViewById(R.id.timing_flipper);
		endPicker = (TimePicker) findViewById(R.id.set_timing_timePicker);
		setChargeLayout = (RelativeLayout) findViewById(R.id.set_timing_setcharge_relativeLayout);
		startButton = (Button) findViewById(R.id.set_timing_start_button);
		stopButton = (Button) findViewById(R.id.start_timing_stop_button);
		endTimeTextView = (TextView) findViewById(R.id.start_timing_endtime_textView);
		surplusTextView = (TextView) findViewById(R.id.start_timing_Surplus_textView);
		useMoneyTextView = (TextView) findViewById(R.id.start_timing_usemoney_textView);
		allMoneyTextView = (TextView) findViewById(R.id.start_timing_allmoney_textView);
		endPicker.setIs24HourView(true);

		setChargeLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		// 正在计时则显示计时页，并由本页接收计时更新
		if (parking_service.isstart) {
			parking_service.formContext = this;
			parking_service.formActivity = this;
			mFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click, so each branch uses a single clock reading for both hour and
		// minute.
		Calendar now = Calendar.getInstance();
		if (v == setChargeLayout) {
			startActivity(new Intent(this, set_charge.class));
		} else if (v == startButton) {// 开始计时
			// Only hour and minute are kept, so a start at 10:00:59 is recorded as 10:00.
			parking_service.startHour = now.get(Calendar.HOUR_OF_DAY);
			parking_service.startMinute = now.get(Calendar.MINUTE);
			parking_service.endHour = endPicker.getCurrentHour();
			parking_service.endMinute = endPicker.getCurrentMinute();
			// Reset before each start, since the stop branch leaves it true.
			parking_service.handStop = false;
			// These static fields are all set before startService is called.
			parking_service.formContext = this;
			parking_service.formActivity = this;
			startService(new Intent(this, parking_service.class));
			mFlipper.setDisplayedChild(1);
		} else if (v == stopButton) {// 手动停止：结束时间改为现在，计时线程下一秒结束
			parking_service.handStop = true;
			parking_service.endHour = now.get(Calendar.HOUR_OF_DAY);
			parking_service.endMinute = now.get(Calendar.MINUTE);
			mFlipper.setDisplayedChild(0);
		}
	}

	/** 计时线程每秒调用一次，界面在主线程更新 **/
	public void parking(final int endHour, final int endMinute, final int hour,
			final int minute, final int second, final float useCharge, final float allCharge) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The end time is zero-padded, so 9 and 5 show as 09:05. hour, minute and second
				// are not padded, so 1, 5 and 3 read as 1小时5分3秒.
				endTimeTextView.setText(String.format("%02d:%02d", endHour, endMinute));
				surplusTextView.setText(hour + "小时" + minute + "分" + second + "秒");
				// Charges use Java's float-to-string conversion, so 13 shows as 13.0元.
				useMoneyTextView.setText(useCharge + "元");
				allMoneyTextView.setText(allCharge + "元");
			}
		});
	}
}
