/*
 * Handles fixes requested by startRoute. Each fix is shown as the user's position. When routing is
 * on and the car overlay is also on the map, it opens a directions view from the current position
 * to the saved car position.
 */
package nl.obbetix.custom.carLocator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

final class RouteLocationListener implements LocationListener {
	final CarLocator locator;

	RouteLocationListener(CarLocator carlocator) {
		locator = carlocator;
	}

	@Override
	public final void onLocationChanged(Location location) {
		int cnt = 0;
		locator.lastLocation = location;
		if (this.locator.routing) {
			locator.showLocation(location);

			// The count of non-null overlays is used only in the log line.
			Iterator itr = locator.overlays.iterator();
			while (itr.hasNext()) {
				if (itr.next() != null) {
					cnt++;
				}
			}

			Log.d("rotue", "map " + locator.overlays.size() + "  " + cnt);

			// Two overlays mean showLocation has added the position next to the car overlay, so
			// the car has been located on this map.
			if (locator.overlays.size() >= 2) {
				SharedPreferences preferences = locator.context.getSharedPreferences(
						"carlocator", Context.MODE_PRIVATE);

				// Saved microdegrees turn back into degrees, so 52370216 gives 52.370216. With
				// nothing saved, the destination falls back to 0,0.
				String navUrl = "http://maps.google.com/maps?saddr="
						+ locator.lastLocation.getLatitude() + ","
						+ locator.lastLocation.getLongitude() + "&daddr="
						+ preferences.getInt("lat", 0) / 1000000.0D + ","
						+ preferences.getInt("lng", 0) / 1000000.0D;

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(navUrl));
				locator.context.startActivity(intent);

			}
		} else {
			locator.showLocation(location);
		}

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
