/*
 * Run by the scheduler 20 s after startRoute to remove the location listeners.
 */
package nl.obbetix.custom.carLocator;

final class RouteTimeoutTask implements Runnable {
	final CarLocator locator;

	RouteTimeoutTask(CarLocator l) {
		locator = l;
	}

	@Override
	public final void run() {
		locator.stopLocationUpdates();
	}
}
