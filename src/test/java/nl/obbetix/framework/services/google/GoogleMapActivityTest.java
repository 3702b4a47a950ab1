/*
 * Opens GoogleMapActivity with a destination in its extras and checks the map's marker overlays,
 * the location fix, the route intent and that location updates stop. fix simulates one GPS
 * position through the shadow LocationManager, idles the looper and asserts that the activity has
 * already removed its listener, so each search ends after a single fix.
 */
package nl.obbetix.framework.services.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.List;

import nl.obbetix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {
	private ActivityController<GoogleMapActivity> controller;
	private GoogleMapActivity activity;
	private List overlays;

	@Before
	public void open() {
		// The extras as MapOpenClickListener puts them.
		Intent intent = new Intent().putExtra("lat", "52.09").putExtra("lng", "5.12").putExtra("title", "Utrecht").putExtra("snippet", "Vestiging");
		controller = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup();
		activity = controller.get();
		overlays = ((MapView) activity.findViewById(R.id.mapview)).getOverlays();
	}

	private void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locations.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void showsTheDestinationAndTheFixWhenLocated() {
		OverlayItem destination = ((MarkerOverlay) overlays.get(0)).createItem(0);
		assertEquals("Utrecht", destination.getTitle());
		// E6 values are degrees times one million: 52.09 becomes 52090000.
		assertEquals(52090000, destination.getPoint().getLatitudeE6());
		assertEquals(5120000, destination.getPoint().getLongitudeE6());

		activity.findViewById(R.id.maps_location_layout).performClick();
		fix(52.370216, 4.895168);
		// The fix adds a second overlay for the user's position.
		assertEquals(2, overlays.size());
		assertEquals("U bent hier", ((MarkerOverlay) overlays.get(1)).createItem(0).getTitle());
		// The shown position is rounded to four decimals: 52.370216 becomes 52.3702 and 4.895168
		// becomes 4.8952.
		assertEquals("Location: Lat 52.3702 , Lng 4.8952", ((TextView) activity.findViewById(R.id.maps_notify_textview)).getText().toString());
	}

	@Test
	public void routeModeOpensDirectionsFromTheFix() {
		activity.findViewById(R.id.maps_route_textview).performClick();
		fix(52.37, 4.89);
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// In route mode the fix becomes the start address and the destination from the extras
		// becomes the end address of a map view intent.
		assertEquals("http://maps.google.com/maps?saddr=52.37,4.89&daddr=52.09,5.12", route.getDataString());
	}

	@Test
	public void leavingBeforeAFixEndsTheSearch() {
		activity.findViewById(R.id.maps_location_layout).performClick();
		ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		assertFalse(locations.getLocationUpdateListeners().isEmpty());
		// Leaving the activity before any fix still removes the location listener.
		controller.pause().stop().destroy();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
