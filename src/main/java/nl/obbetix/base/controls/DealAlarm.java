/*
 * Wraps a CountDownTimer that ticks once a second, ignores the ticks and calls its listener once
 * when the deal ends.
 */
package nl.obbetix.base.controls;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Calendar;

/**
 * Counts down from now to the end of the deal shown in the container, then tells the listener.
 * The timer starts at once and runs on the thread that makes the alarm (the container's UI
 * thread), so the listener may change the container's views.
 */
public final class DealAlarm {
	private DealListener listener;
	private CountDownTimer timer;

	public DealAlarm(View container, Calendar end) {
		// When the end is already past, the length is zero or negative and CountDownTimer finishes
		// at once.
		timer = new CountDownTimer(end.getTimeInMillis() - System.currentTimeMillis(), 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// setListener must have run before the end arrives, because listener is read here
				// without a null check.
				listener.onFinished();
			}
		};
		timer.start();
	}

	public void setListener(DealListener listener) {
		this.listener = listener;
	}

	/**
	 * Lets the owner cancel the countdown, for example when the container goes away.
	 */
	public CountDownTimer getTimer() {
		return timer;
	}
}
