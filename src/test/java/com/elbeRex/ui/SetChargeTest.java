/*
 * Tests set_charge, the charge-standard screen, which reads and writes a ChargeOV through
 * publicData. The first test stores a standard, checks that the screen shows it, picks another
 * daytime unit in the dialog and checks that OK saves the change and keeps the other fields. The
 * second checks that an amount that does not parse is refused with a toast and that nothing is
 * saved.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elbeRex.data.ChargeOV;
import com.elbeRex.data.publicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetChargeTest {

	private String text(set_charge a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithTheSavedStandardAndOkSavesTheChoice() {
		ChargeOV saved = new ChargeOV();
		saved.setDayOpen(true);
		// Dayafter is the position picked in the unit dialog: 1 shows as 元/半小时, and picking item 2
		// shows 元/15分钟.
		saved.setDayafter(1);
		saved.setDayAfterSingle(2.5f);
		saved.setStartTime(7);
		saved.setEndTime(19);
		publicData.setCharge(RuntimeEnvironment.getApplication(), saved);

		set_charge a = Robolectric.buildActivity(set_charge.class).setup().get();
		assertEquals("元/半小时▼", text(a, R.id.set_charge_day_after_selecttime_textView));
		assertEquals("2.5", text(a, R.id.set_charge_day_after_single_editText));
		assertTrue(((CheckBox) a.findViewById(R.id.set_charge_open_day_checkBox)).isChecked());
		// The start time picker shows the stored start hour.
		assertEquals(7, (int) ((TimePicker) a.findViewById(R.id.set_charge_start_timePicker)).getCurrentHour());

		// The unit dialog: pick "15分钟" for the daytime rate, then OK.
		a.findViewById(R.id.set_charge_day_after_selecttime_textView).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 2 of the unit dialog sets Dayafter to 2.
		shadowOf(dialog).clickOnItem(2);
		a.findViewById(R.id.set_charge_ok_button).performClick();
		assertTrue(a.isFinishing());

		// Re-read from storage: only the unit changed, while the rate of 2.5 and the end hour of
		// 19 are kept.
		ChargeOV now = new publicData().getCharge(a);
		assertEquals(2, now.getDayafter());
		assertEquals(2.5f, now.getDayAfterSingle(), 0);
		assertEquals(19, now.getEndTime());
		set_charge again = Robolectric.buildActivity(set_charge.class).setup().get();
		// A new screen shows the saved unit in its label.
		assertEquals("元/15分钟▼", text(again, R.id.set_charge_day_after_selecttime_textView));
	}

	@Test
	public void dayChargingWithAnAmountThatDoesNotParseIsRefused() {
		set_charge a = Robolectric.buildActivity(set_charge.class).setup().get();
		((CheckBox) a.findViewById(R.id.set_charge_open_day_checkBox)).setChecked(true);
		((Button) a.findViewById(R.id.set_charge_day_before_single_editText)).setText("abc");
		a.findViewById(R.id.set_charge_ok_button).performClick();

		// The toast asks for a correct daytime charge standard, and the screen stays open.
		assertEquals("正确输入白天收费标准", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The stored charge still has daytime charging off, so the refusal happens before anything
		// is saved.
		assertFalse(new publicData().getCharge(a).getDayopen());
	}
}
