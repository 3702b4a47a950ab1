/*
 * Reverse-geocodes the first given Location into at most one address in the background. It posts
 * the text to ContactUnit.addressHandler as a message with what = 1, in the form address line,
 * postcode and locality, then country, each on its own line. If the geocoder throws an
 * IOException, the exception's text is posted in the same way instead.
 */
package nl.obbetix.nva.unit.units;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class GeocodeTask extends AsyncTask {
	final ContactUnit unit;
	Context context;
	
	public GeocodeTask(ContactUnit contactUnit, Context appContext) {
		this.unit = contactUnit;
		this.context = appContext;
	}

	private Void geocode(Location... locations) {
		Log.v("GEO", "In Async");
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		Location loc = locations[0];
		try {
			List<Address> list = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
			// An empty or null result posts nothing, so the message box is left unchanged.
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				String addressText = String.format("%s,\n%s %s,\n%s\n",
						address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
						address.getPostalCode(), address.getLocality(), address.getCountryName());
				Message.obtain(ContactUnit.addressHandler, 1, addressText).sendToTarget();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			Message.obtain(ContactUnit.addressHandler, 1, ex.toString()).sendToTarget();
		}
		return null;
	}

	protected final Object doInBackground(Object... params) {
		return geocode((Location[]) params);
	}
}
