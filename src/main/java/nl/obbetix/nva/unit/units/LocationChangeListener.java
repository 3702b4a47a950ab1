/*
 * Location listener that stores each fix as the contact unit's userLocation, then passes it to
 * handleLocation while a search is running or to placeMarker otherwise.
 */
package nl.obbetix.nva.unit.units;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationChangeListener implements LocationListener {
	final ContactUnit unit;

	LocationChangeListener(ContactUnit contactUnit) {
		this.unit = contactUnit;
	}	
	
	public final void onLocationChanged(Location location) {
		unit.userLocation = location;
		if (unit.searchingLocation)
			unit.handleLocation(location);
		else
			unit.placeMarker(location);
    }

    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onProviderDisabled(String provider) {
    }
}
