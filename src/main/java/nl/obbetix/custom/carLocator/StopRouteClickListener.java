/*
 * Stop-route button handler: it searches with routing off, so a fix only shows the position,
 * without directions.
 */
package nl.obbetix.custom.carLocator;

import android.view.View;

final class StopRouteClickListener implements View.OnClickListener {
	final CarLocator locator;

	StopRouteClickListener(CarLocator carlocator) {
		locator = carlocator;
	}

	@Override
	public final void onClick(View view) {
		locator.startRoute(false);

	}
}
