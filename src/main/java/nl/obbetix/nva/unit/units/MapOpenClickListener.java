/*
 * Tap handler that opens GoogleMapActivity for one contact place, passing latitude, longitude,
 * title and snippet as intent extras.
 */
package nl.obbetix.nva.unit.units;

import android.content.Intent;
import android.view.View;

import nl.obbetix.framework.services.google.GoogleMapActivity;
import nl.obbetix.main.SwipeCallback;
import nl.obbetix.main.TapTouchListener;
import nl.obbetix.nva.xml.unit.item.Contact;

final class MapOpenClickListener extends TapTouchListener {
	private final Contact place;
	final ContactUnit unit;

	MapOpenClickListener(ContactUnit contactUnit, SwipeCallback callback, Contact unitContactPlace) {
		super(callback);
		this.unit = contactUnit;
		this.place = unitContactPlace;
	}

	@Override
	public final boolean onTap(View v) {
		Intent mapIntent = new Intent(unit.app, GoogleMapActivity.class);
		// String.valueOf sends coordinates as text, so a value such as 52.37 arrives as the string
		// "52.37".
		mapIntent.putExtra("lat", String.valueOf(place.getLatitude()));
		mapIntent.putExtra("lng", String.valueOf(place.getLongitude()));
		mapIntent.putExtra("title", place.getTitle());
		mapIntent.putExtra("snippet", place.getSnippet());
		unit.app.startActivity(mapIntent);
		return true;
	}
}
