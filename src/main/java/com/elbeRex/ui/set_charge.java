/*
 * Lets the user edit day and night charge settings and saves them. On creation the stored ChargeOV
 * from publicData is loaded into the views. List dialogs then change index fields and button
 * labels, and the checkboxes show or hide each period's "before" rows. Pressing OK parses the
 * button texts, converts each before-period number into whole billing units, copies the index
 * fields and parsed values into a new ChargeOV and stores it with publicData.setCharge before
 * leaving. The index fields are the shared state: dialogs write them, and both setData and the OK
 * handler read them.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elbeRex.data.ChargeOV;
import com.elbeRex.data.publicData;

public class set_charge extends Activity implements View.OnClickListener{
	Button cancelButton,okButton,dayBeforeNumButton,dayBeforeSingleButton,dayAfterSingleButton,
			nightBeforeNumButton,nightBeforeSingleButton,nightAfterSingleButton;
	CheckBox dayCheckBox,nightCheckBox;
	/**
	 * Parallel to unitMinutes: same length and order. A billing-unit index selects the label here
	 * and the minutes there.
	 */
	String[] unitStrings = {"小时","半小时","15分钟","10分钟"};//收费可选小时，半小时，15分钟，10分钟
	/**
	 * Divisors in minutes. For example, index 2 gives 15, so a 45-minute before period counts as 3
	 * units.
	 */
	int[] unitMinutes = {60,30,15,10};
	/**
	 * Indexes into unitStrings/unitMinutes for each charge period.
	 */
	int daybefore=0,dayafter=0,nightbefore=0,nightafter=0;
	TextView dayBeforeSelectTime,dayAfterSelectTime,nightAfterSelectTime,nightBeforeSelectTime,
		daybackTextView,nightbackTextView,daynum,nightnum;
	LinearLayout dayLayout,nightLayout;
	TimePicker startPicker,endPicker;
	/**
	 * Labels for daybeforeType and nightbeforeType. When the type is 0, the OK handler reads the
	 * before-period number as hours and multiplies it by 60.
	 */
	String[] beforeTime;
	int daybeforeType=0,nightbeforeType =0;
	/**
	 * Index of the current choice in dayBeforeNumStrings (the Num fields) or singleStrings (the
	 * Single fields). Each one preselects its dialog item and is saved unchanged.
	 */
	int dayBeforeNumint=0,dayAfterSingleint=0,dayBeforeSingleint=0,nightBeforeNumint=0,nightAfterSingleint=0;
	int nightBeforeSingleint=0;
	/**
	 * Shared by both the day and night number dialogs. Its chosen entry becomes button text that
	 * is parsed with Float.parseFloat on save, so a non-numeric entry makes that parse fail.
	 */
	String[] dayBeforeNumStrings;
	String[] singleStrings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		setContentView(R.layout.set_charge);
		init(); 
	}

	/**
	 * Looks up views, loads the string arrays and attaches listeners, then calls setData last.
	 * setData indexes those arrays and writes to every view found here, so it cannot run earlier.
	 */
	private void init() {
		cancelButton = (Button) findViewById(R.id.set_charge_back_button);
		okButton = (Button) findViewById(R.id.set_charge_ok_button);
		dayBeforeSelectTime = (TextView) findViewById(R.id.set_charge_day_before_selecttime_textView);
		dayAfterSelectTime = (TextView) findViewById(R.id.set_charge_day_after_selecttime_textView);
		nightAfterSelectTime = (TextView) findViewById(R.id.set_charge_night_after_selecttime_textView);
		nightBeforeSelectTime = (TextView) findViewById(R.id.set_charge_night_before_selecttime_textView);
		dayBeforeNumButton = (Button) findViewById(R.id.set_charge_day_before_num_editText);
		dayBeforeSingleButton = (Button) findViewById(R.id.set_charge_day_before_single_editText);
		dayAfterSingleButton = (Button) findViewById(R.id.set_charge_day_after_single_editText);
		nightBeforeNumButton = (Button) findViewById(R.id.set_charge_night_before_num_editText);
		nightBeforeSingleButton = (Button) findViewById(R.id.set_charge_night_before_single_editText);
		nightAfterSingleButton = (Button) findViewById(R.id.set_charge_night_after_single_editText);
		dayCheckBox = (CheckBox) findViewById(R.id.set_charge_open_day_checkBox);
		nightCheckBox = (CheckBox) findViewById(R.id.set_charge_open_night_CheckBox);
		daynum = (TextView) findViewById(R.id.set_charge_day_num_textView);
		nightnum = (TextView) findViewById(R.id.set_charge_night_num_textView);
		startPicker = (TimePicker) findViewById(R.id.set_charge_start_timePicker);
		endPicker = (TimePicker) findViewById(R.id.set_charge_end_timePicker);
		startPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);
		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		beforeTime = getResources().getStringArray(R.array.before_time_type);
		dayBeforeNumStrings = getResources().getStringArray(R.array.before_time);
		singleStrings =  getResources().getStringArray(R.array.single);
		dayLayout = (LinearLayout) findViewById(R.id.set_charge_daybefore_linearLayout);
		nightLayout = (LinearLayout) findViewById(R.id.set_charge_nightbefore_linearLayout);
		daybackTextView = (TextView) findViewById(R.id.set_charge_day_back_textView);
		nightbackTextView = (TextView) findViewById(R.id.set_charge_night_back_textView);
		//事件
		dayCheckBox.setOnCheckedChangeListener(new dayClick());
		nightCheckBox.setOnCheckedChangeListener(new nightClick());
		daynum.setOnClickListener(this);
		nightnum.setOnClickListener(this);
		dayAfterSelectTime.setOnClickListener(this);
		dayBeforeSelectTime.setOnClickListener(this);
		nightAfterSelectTime.setOnClickListener(this);
		nightBeforeSelectTime.setOnClickListener(this);
		dayBeforeNumButton.setOnClickListener(new inputClick());
		nightBeforeNumButton.setOnClickListener(new inputClick());
		dayBeforeSingleButton.setOnClickListener(new inputClick());
		dayAfterSingleButton.setOnClickListener(new inputClick());
		nightBeforeSingleButton.setOnClickListener(new inputClick());
		nightAfterSingleButton.setOnClickListener(new inputClick());
		setData();
	}
	
	/**
	 * Routes a click by view id to the matching dialog and passes the field's current index, so
	 * the dialog opens with that item checked. The two Num buttons use dayBeforeNumStrings and the
	 * four Single buttons use singleStrings.
	 */
	class inputClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == dayBeforeNumButton.getId()) {
				numInputSpinner(id,dayBeforeNumint);
			}else if (id == nightBeforeNumButton.getId()) {
				numInputSpinner(id,nightBeforeNumint);
			}else if (id == dayBeforeSingleButton.getId()) {
				singleInputSpinner(id,dayBeforeSingleint);
			}else if (id == dayAfterSingleButton.getId()) {
				singleInputSpinner(id,dayAfterSingleint);
			}else if (id == nightBeforeSingleButton.getId()) {
				singleInputSpinner(id,nightBeforeSingleint);
			}else if (id == nightAfterSingleButton.getId()) {
				singleInputSpinner(id,nightAfterSingleint);
			}
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so hidden rows take no space in the layout.
	 */
	private void setDayLayout(boolean check) {
		if (check) {
			dayLayout.setVisibility(LinearLayout.VISIBLE);
			daybackTextView.setVisibility(TextView.VISIBLE);
		}else {
			dayLayout.setVisibility(LinearLayout.GONE);
			daybackTextView.setVisibility(TextView.GONE);
		}
	}
	private void setNightLayout(boolean check) {
		if (check) {
			nightLayout.setVisibility(LinearLayout.VISIBLE);
			nightbackTextView.setVisibility(TextView.VISIBLE);
		}else {
			nightLayout.setVisibility(LinearLayout.GONE);
			nightbackTextView.setVisibility(TextView.GONE);
		}
	}
	/**
	 * The checkbox listeners only toggle visibility. Whether a period is open is read from the
	 * checkbox itself when OK is pressed.
	 */
	class dayClick implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setDayLayout(isChecked);
		}
	}
	class nightClick implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setNightLayout(isChecked);
		}
	}
	//获取以前的内容
	private void setData() {
		// Every stored index must be within its array: 0..3 for unitStrings, and within the
		// resource arrays for the others. An out-of-range value throws before the screen is
		// filled.
		ChargeOV chargeOV = new publicData().getCharge(this);
		dayAfterSelectTime.setText("元/"+unitStrings[chargeOV.getDayafter()]+"▼");
		dayBeforeSelectTime.setText("元/"+unitStrings[chargeOV.getDaybefore()]+"▼");
		nightAfterSelectTime.setText("元/"+unitStrings[chargeOV.getNightafter()]+"▼");
		nightBeforeSelectTime.setText("元/"+unitStrings[chargeOV.getNightbefore()]+"▼");
		daybefore = chargeOV.getDaybefore();
		dayafter = chargeOV.getDayafter();
		nightbefore = chargeOV.getNightbefore();
		nightafter = chargeOV.getNightafter();
		daybeforeType = chargeOV.getDaybeforeType();
		nightbeforeType = chargeOV.getNightbeforeType();
		daynum.setText(beforeTime[daybeforeType]+"▼");
		nightnum.setText(beforeTime[nightbeforeType]+"▼");
		dayBeforeNumint = chargeOV.getDayBeforeNumint();
		dayBeforeSingleint = chargeOV.getDayBeforeSingleint();
		dayAfterSingleint = chargeOV.getDayAfterSingleint();
		nightBeforeNumint = chargeOV.getNightBeforeNumint();
		nightBeforeSingleint = chargeOV.getNightBeforeSingleint();
		nightAfterSingleint = chargeOV.getNightAfterSingleint();
		dayBeforeNumButton.setText(dayBeforeNumStrings[dayBeforeNumint]);
		nightBeforeNumButton.setText(dayBeforeNumStrings[nightBeforeNumint]);
		dayBeforeSingleButton.setText(singleStrings[dayBeforeSingleint]);
		dayAfterSingleButton.setText(singleStrings[dayAfterSingleint]);
		nightBeforeSingleButton.setText(singleStrings[nightBeforeSingleint]);
		nightAfterSingleButton.setText(singleStrings[nightAfterSingleint]);
		// setChecked notifies the listener only when the state really changes. The explicit
		// setDayLayout and setNightLayout calls below are therefore needed when the stored state
		// equals the checkbox's initial state.
		dayCheckBox.setChecked(chargeOV.getDayopen());
		nightCheckBox.setChecked(chargeOV.getNightopen());
		setDayLayout(chargeOV.getDayopen());
		setNightLayout(chargeOV.getNightopen());
		// These replace the labels just taken from singleStrings, so the four Single buttons show
		// the stored numeric rates while the index fields keep the stored indexes.
		dayBeforeSingleButton.setText(chargeOV.getDayBeforeSingle()+"");
		dayAfterSingleButton.setText(chargeOV.getDayAfterSingle()+"");
		nightBeforeSingleButton.setText(chargeOV.getNightBeforeSingle()+"");
		nightAfterSingleButton.setText(chargeOV.getNightAfterSingle()+"");
		// Only hours are restored and saved; the pickers' minutes are never read.
		startPicker.setCurrentHour(chargeOV.getStartTime());
		endPicker.setCurrentHour(chargeOV.getEndTime());
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == cancelButton.getId()) {
			// Leaves without saving, so index changes made through the dialogs are discarded.
			onBackPressed();
		}else if (id == okButton.getId()) {//结束时保存数据，close
			try {
				boolean dayopen = dayCheckBox.isChecked();
				int dayBeforeNum=0;
				float dayBeforeSingle=0;
				// A parse failure here is ignored while the day period is off, and dayBeforeNum
				// stays 0.
				try {
					float temp = Float.parseFloat(dayBeforeNumButton.getText().toString());
					if (daybeforeType ==0) {//时间换为分钟，方便判断
						temp = temp*60;
					}
					// Converts the before period into whole billing units with integer division,
					// after truncating temp to an int. Example: text 2 with type 0 and unit index
					// 1 gives 2*60=120, and 120/30=4. Text 50 with a type other than 0 and unit
					// index 2 gives 50/15=3, and the remainder is dropped.
					dayBeforeNum = (int)(temp)/unitMinutes[daybefore];
					Log.e("day num",dayBeforeNum+" "+temp+" "+unitMinutes[daybefore]);
				} catch (Exception e) {
					if (dayopen) {
						Toast.makeText(this, "正确输入白天收费标准", 3000).show();
						return;
					}
				}
				try {
					dayBeforeSingle = Float.parseFloat(dayBeforeSingleButton.getText().toString());
				} catch (Exception e) {
					if (dayopen) {
						Toast.makeText(this, "正确输入白天收费标准", 3000).show();
						return;
					}
				}
				// Unlike the other parses, a failure here aborts the save even when the day period
				// is off.
				float dayAfterSingle;
				try {
					dayAfterSingle = Float.parseFloat(dayAfterSingleButton.getText().toString());
				} catch (Exception e) {
					Toast.makeText(this, "正确输入白天收费标准", 3000).show();
					return;
				}
				boolean nightopen = nightCheckBox.isChecked();
				int nightBeforeNum=0;
				float nightBeforeSingle=0,nightAfterSingle = 0;
				// Same conversion as for the day period, using nightbeforeType and nightbefore.
				// Failures are ignored only while the night period is off.
				try {
					float temp = Float.parseFloat(nightBeforeNumButton.getText().toString());
					if (nightbeforeType ==0) {
						temp = temp*60;
					}
					nightBeforeNum = (int)(temp)/unitMinutes[nightbefore];
				} catch (Exception e) {
					if (nightopen) {
						Toast.makeText(this, "正确输入夜间收费标准", 3000).show();
						return;
					}
				}
				try {
					nightBeforeSingle = Float.parseFloat(nightBeforeSingleButton.getText().toString());
				} catch (Exception e) {
					if (nightopen) {
						Toast.makeText(this, "正确输入夜间收费标准", 3000).show();
						return;
					}
				}
				try {
					nightAfterSingle = Float.parseFloat(nightAfterSingleButton.getText().toString());
				} catch (Exception e) {
					if (nightopen) {
						Toast.makeText(this, "正确输入夜间收费标准", 3000).show();
						return;
					}
				}
				// Both the dialog indexes and the parsed values are stored, so setData can
				// preselect list items and show the numbers next time.
				ChargeOV temp = new ChargeOV();
				temp.setDayafter(dayafter);
				temp.setDaybefore(daybefore);
				temp.setNightafter(nightafter);
				temp.setNightbefore(nightbefore);
				temp.setDaybeforeType(daybeforeType);
				temp.setNightbeforeType(nightbeforeType);
				temp.setDayBeforeNumint(dayBeforeNumint);
				temp.setDayBeforeSingleint(dayBeforeSingleint);
				temp.setDayAfterSingleint(dayAfterSingleint);
				temp.setNightBeforeNumint(nightBeforeNumint);
				temp.setNightBeforeSingleint(nightBeforeSingleint);
				temp.setNightAfterSingleint(nightAfterSingleint);
				temp.setDayOpen(dayopen);
				temp.setDayBeforeNum(dayBeforeNum);
				temp.setDayBeforeSingle(dayBeforeSingle);
				temp.setDayAfterSingle(dayAfterSingle);
				temp.setNightOpen(nightopen);
				temp.setNightBeforeNum(nightBeforeNum);
				temp.setNightBeforeSingle(nightBeforeSingle);
				temp.setNightAfterSingle(nightAfterSingle);
				//时间
				temp.setStartTime(startPicker.getCurrentHour());
				temp.setEndTime(endPicker.getCurrentHour());
				//保存数据
				publicData.setCharge(this, temp);
				// Closes only after a successful save. Every validation failure returns earlier
				// and keeps the screen open.
				onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "正确输入收费标准", 3000).show();
				return;
			}
			
		}else if (id == dayAfterSelectTime.getId()) {
			unitSpinner(id,dayafter);
		}else if (id == dayBeforeSelectTime.getId()) {
			unitSpinner(id,daybefore);
		}else if (id == nightAfterSelectTime.getId()) {
			unitSpinner(id,nightafter);
		}else if (id == nightBeforeSelectTime.getId()) {
			unitSpinner(id,nightbefore);
		}else if (id == daynum.getId()) {
			beforeTimeSpinner(id,daybeforeType);
		}else if (id == nightnum.getId()) {
			beforeTimeSpinner(id,nightbeforeType);
		}
	}
	/**
	 * Shows singleStrings as a single-choice list with select checked. Tapping an item updates the
	 * text and index of the button whose id was captured, then dismisses the dialog. Cancel closes
	 * it with nothing changed.
	 */
	private void singleInputSpinner(final int id,int select) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(singleStrings, select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("select", which+"");
				if (id == dayBeforeSingleButton.getId()) {
					dayBeforeSingleButton.setText(singleStrings[which]);
					dayBeforeSingleint = which;
				}else if (id == dayAfterSingleButton.getId()) {
					dayAfterSingleButton.setText(singleStrings[which]);
					dayAfterSingleint = which;
				}else if (id == nightBeforeSingleButton.getId()) {
					nightBeforeSingleButton.setText(singleStrings[which]);
					nightBeforeSingleint = which;
				}else if (id == nightAfterSingleButton.getId()) {
					nightAfterSingleButton.setText(singleStrings[which]);
					nightAfterSingleint = which;
				}
				
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null)
		.show();
	}
	/**
	 * Same pattern for the two Num buttons, which both list dayBeforeNumStrings.
	 */
	private void numInputSpinner(final int id,int select) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(dayBeforeNumStrings, select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("select", which+"");
				if (id == dayBeforeNumButton.getId()) {
					dayBeforeNumButton.setText(dayBeforeNumStrings[which]);
					dayBeforeNumint = which;
				}else if (id == nightBeforeNumButton.getId()) {
					nightBeforeNumButton.setText(dayBeforeNumStrings[which]);
					nightBeforeNumint = which;
				}
				
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null)
		.show();
	}
	/**
	 * Sets the before-period type for day or night. Choosing index 0 makes the number saved on OK
	 * count as hours.
	 */
	private void beforeTimeSpinner(final int id,int select) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(beforeTime, select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("select", which+"");
				if (id == daynum.getId()) {
					daynum.setText(beforeTime[which]+"▼");
					daybeforeType = which;
				}else if (id == nightnum.getId()) {
					nightnum.setText(beforeTime[which]+"▼");
					nightbeforeType = which;
				}
				
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null)
		.show();
	}
	/**
	 * The chosen index selects both the label and the divisor from unitMinutes used when saving.
	 */
	private void unitSpinner(final int id,int select) {
		// Labels keep the 元/ prefix and ▼ marker used in setData, so the text looks the same after
		// a change.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(unitStrings, select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("select", which+"");
				if (id == dayAfterSelectTime.getId()) {
					dayAfterSelectTime.setText("元/"+unitStrings[which]+"▼");
					dayafter = which;
				}else if (id == dayBeforeSelectTime.getId()) {
					dayBeforeSelectTime.setText("元/"+unitStrings[which]+"▼");
					daybefore = which;
				}else if (id == nightAfterSelectTime.getId()) {
					nightAfterSelectTime.setText("元/"+unitStrings[which]+"▼");
					nightafter = which;
				}else if (id == nightBeforeSelectTime.getId()) {
					nightBeforeSelectTime.setText("元/"+unitStrings[which]+"▼");
					nightbefore = which;
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null)
		.show();
	}
}
