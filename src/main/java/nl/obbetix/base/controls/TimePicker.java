/*
 * Wraps the platform TimePickerDialog. show opens it at the stored hour and minute, and the dialog
 * calls back onTimeSet. onTimeSet clamps the chosen time, stores it and passes it to the listener.
 */
package nl.obbetix.base.controls;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Locale;

/**
 * A 24-hour time dialog bounded by a minimum and maximum time: a chosen time outside the bounds is
 * moved to the nearest bound before the listener gets it.
 */
public final class TimePicker implements TimePickerDialog.OnTimeSetListener {
	/**
	 * The bounds default to 00:00 and 23:59, so a picker with no bounds set accepts any time.
	 */
	private int minHour;
	private int minMinute;
	private int maxHour = 23;
	private int maxMinute = 59;
	/**
	 * hour and minute hold the last stored time and are also where show opens the dialog.
	 */
	private int hour;
	private int minute;
	private OnTimeSetListener listener;

	public final void setMinTime(int hour, int minute) {
		minHour = hour;
		minMinute = minute;
	}

	public final void setMaxTime(int hour, int minute) {
		maxHour = hour;
		maxMinute = minute;
	}

	public final int getHour() {
		return hour;
	}

	public final void setHour(int hour) {
		this.hour = hour;
	}

	public final int getMinute() {
		return minute;
	}

	public final void setMinute(int minute) {
		this.minute = minute;
	}

	public final void setOnTimeSetListener(OnTimeSetListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the dialog at the current hour and minute.
	 */
	public final void show(Context context) {
		new TimePickerDialog(context, this, hour, minute, true).show();
	}

	@Override
	public final void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minuteOfHour) {
		// Works in minutes since midnight. With bounds 08:30 (510) and 17:00 (1020), a pick of
		// 18:15 (1095) becomes 1020, which is 17:00, and 07:00 (420) becomes 510, which is 08:30.
		// If the minimum lies after the maximum, the result is always the minimum.
		int time = Math.max(minHour * 60 + minMinute, Math.min(maxHour * 60 + maxMinute, hourOfDay * 60 + minuteOfHour));
		hour = time / 60;
		minute = time % 60;
		if (listener != null) {
			// Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
			listener.onTimeSet(hour, minute, String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
		}
	}
}
