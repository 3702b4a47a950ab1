/*
 * Receives location fixes for the map activity and passes each one to updateLocation, which draws
 * the user marker and ends the search. When the activity's routeMode is set, the fix also opens a
 * maps URL running from the new fix to the destination read from the launching intent's "lat" and
 * "lng" extras.
 */
package nl.obbetix.framework.services.google;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

final class GoogleLocationListener implements LocationListener {
	final GoogleMapActivity activity;

	GoogleLocationListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		activity.currentLocation = location;
		Log.d("location", "new loc " + location.getLatitude() + " " + location.getLongitude());
		if(activity.routeMode) {		
			Log.d("location", "route");
			activity.updateLocation(location);
			// The destination stays as the raw extra strings; only the start point comes from the
			// fix.
			String route = "http://maps.google.com/maps?saddr=" + activity.currentLocation.getLatitude() + "," + activity.currentLocation.getLongitude() + "&daddr=" + activity.intent.getStringExtra("lat") + "," + activity.intent.getStringExtra("lng");
			Intent routeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
			activity.startActivity(routeIntent);
		} else {
			activity.updateLocation(location);
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public final void onProviderEnabled(String provider) {}

	@Override
	public final void onProviderDisabled(String provider) {}
}
