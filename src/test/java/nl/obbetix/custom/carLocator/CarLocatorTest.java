/*
 * Robolectric tests of CarLocator hosted in a plain Activity. The locate button starts GPS updates
 * and stores the first fix in the "carlocator" preferences, with one marker in a CarOverlay.
 * start_route waits for a second fix, adds an overlay and opens a Google Maps directions URL. The
 * car marker can be dragged to a new point, and the search stops on its own after twenty seconds.
 * host builds the fixture, fix feeds a location and drains the main looper, and locateCar runs the
 * locate step and checks its result.
 */
package nl.obbetix.custom.carLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.MapView;

import nl.obbetix.resources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class CarLocatorTest {
	private Activity activity;
	private CarLocator locator;
	private ShadowLocationManager locations;
	private SharedPreferences saved;

	@Before
	public void host() {
		activity = Robolectric.setupActivity(Activity.class);
		locator = new CarLocator(activity);
		activity.setContentView(locator);
		// Drains the main looper, so work the locator posted while being attached has run before
		// any test starts.
		shadowOf(Looper.getMainLooper()).idle();
		locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		saved = activity.getSharedPreferences("carlocator", Context.MODE_PRIVATE);
	}

	private void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// The location goes to the registered listeners, and idle then runs whatever they posted
		// on the main thread.
		locations.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void locateCar() {
		locator.findViewById(ViewIds.locate).performClick();
		fix(52.370216, 4.895168);
		// Stored as ints in millionths of a degree: 52.370216 × 1,000,000 = 52370216 and 4.895168
		// gives 4895168.
		assertEquals(52370216, saved.getInt("lat", 0));
		assertEquals(4895168, saved.getInt("lng", 0));
		assertEquals(1, locator.overlays.size());
		assertEquals(1, ((CarOverlay) locator.overlays.get(0)).size());
	}

	private void touch(MapView map, int action, int x, int y) {
		// The down time and meta state are 0; only the action and coordinates reach the map.
		map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void routeWithASavedCarOpensDirectionsToIt() {
		locateCar();
		locator.findViewById(ViewIds.start_route).performClick();
		fix(52.09, 5.12);
		// The second overlay is added for the current position.
		assertEquals(2, locator.overlays.size());
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the current fix as given, and daddr is the saved car position turned back from
		// millionths into degrees.
		assertEquals("http://maps.google.com/maps?saddr=52.09,5.12&daddr=52.370216,4.895168", route.getDataString());
		// Location updates have been removed once the route has opened.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void draggingTheCarSavesTheDropPoint() {
		locateCar();
		MapView map = (MapView) locator.findViewById(ViewIds.mapview);
		View dragImage = locator.findViewById(ViewIds.drag_marker);
		// The car is at the centre of the map; its marker stands above that point.
		int x = map.getWidth() / 2;
		int y = map.getHeight() / 2;
		// y - 5 lands on the marker itself, not on the map point below it.
		touch(map, MotionEvent.ACTION_DOWN, x, y - 5);
		touch(map, MotionEvent.ACTION_MOVE, x + 30, y + 20);
		// During the drag the overlay is emptied and the floating drag_marker view is shown in its
		// place.
		assertEquals(0, ((CarOverlay) locator.overlays.get(0)).size());
		assertEquals(View.VISIBLE, dragImage.getVisibility());
		touch(map, MotionEvent.ACTION_UP, x + 40, y + 30);
		assertEquals(View.GONE, dragImage.getVisibility());
		assertEquals(1, ((CarOverlay) locator.overlays.get(0)).size());
		// Down and to the right: south and east of the fix.
		assertTrue(saved.getInt("lat", 0) < 52370216);
		assertTrue(saved.getInt("lng", 0) > 4895168);
		// The dropped car can be dragged again.
		touch(map, MotionEvent.ACTION_DOWN, x + 40, y + 25);
		assertEquals(View.VISIBLE, dragImage.getVisibility());
	}

	@Test
	public void theSearchStopsAfterTwentySeconds() throws Exception {
		locator.findViewById(ViewIds.locate).performClick();
		assertFalse(locations.getLocationUpdateListeners().isEmpty());
		// Waits in real time, one second past the limit, so this test alone takes over 21 seconds.
		Thread.sleep(21000);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
