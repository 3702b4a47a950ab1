/*
 * Passes every location update to CarLocator.onLocationFixed, which places and saves the car
 * marker. startLocating registers it for GPS and network updates, and its provider callbacks do
 * nothing.
 */
package nl.obbetix.custom.carLocator;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class FixLocationListener implements LocationListener {
	final CarLocator locator;

	FixLocationListener(CarLocator carlocator) {
		locator = carlocator;
	}

	@Override
	public final void onLocationChanged(Location location) {
		locator.onLocationFixed(location);
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
