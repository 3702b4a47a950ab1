/*
 * Run by the scheduler 20 s after startLocating to remove the location listeners.
 */
package nl.obbetix.custom.carLocator;

final class LocateTimeoutTask implements Runnable {
	final CarLocator locator;

	LocateTimeoutTask(CarLocator l) {
		locator = l;
	}

	@Override
	public final void run() {
		locator.stopLocationUpdates();
	}
}
