/*
 * Locate button handler: each click restarts the car location search through
 * CarLocator.startLocating.
 */
package nl.obbetix.custom.carLocator;

import android.view.View;

final class LocateClickListener implements View.OnClickListener {
	final CarLocator locator;

	LocateClickListener(CarLocator carlocator) {
		locator = carlocator;
	}

	@Override
	public final void onClick(View view) {
		locator.startLocating();

	}
}
