/*
 * Start-route button handler: it searches the position with routing on, so a fix opens directions
 * to the car.
 */
package nl.obbetix.custom.carLocator;

import android.view.View;

final class StartRouteClickListener implements View.OnClickListener {
	final CarLocator locator;

	StartRouteClickListener(CarLocator carlocator) {
		locator = carlocator;
	}

	@Override
	public final void onClick(View view) {
		locator.startRoute(true);
	}
}
