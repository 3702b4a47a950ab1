/*
 * Callback that DealAlarm calls once, from its timer's onFinish.
 */
package nl.obbetix.base.controls;

/**
 * Told by DealAlarm when the deal's end has come.
 */
public interface DealListener {
	void onFinished();
}
