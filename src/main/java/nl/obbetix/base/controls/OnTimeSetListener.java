/*
 * Callback for TimePicker, called after the chosen time has been clamped to the bounds.
 */
package nl.obbetix.base.controls;

/**
 * Receives the time chosen in a TimePicker, as hour, minute and "HH:mm" text.
 */
public interface OnTimeSetListener {
	void onTimeSet(int hour, int minute, String timeText);
}
