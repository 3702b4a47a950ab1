/*
 * Map widget for finding a parked car and routing back to it. The locate button removes any active
 * listeners and requests GPS and network updates for FixLocationListener, whose fixes reach
 * onLocationFixed to move and save the car marker. The route buttons do the same for
 * RouteLocationListener, whose fixes go through showLocation and may open directions. A timeout
 * task on a shared scheduler cuts each search off after 20 s, and the saved car position lives in
 * the carlocator preferences shared with CarOverlay and RouteLocationListener.
 */
package nl.obbetix.custom.carLocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nl.obbetix.resources.DrawableIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.StringIds;
import nl.obbetix.resources.ViewIds;

public class CarLocator extends LinearLayout {
	protected MapController mapController;
	protected CarOverlay overlay;
	private RelativeLayout layout = null;
	private CarOverlay routeOverlay = null;
	List overlays;
	private MapView mapView;
	Context context;
	/**
	 * Static, so every CarLocator shares one thread that runs the 20-second timeout tasks.
	 */
	private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	Location lastLocation;
	/**
	 * Read by RouteLocationListener: true makes a fix open directions, false only shows the
	 * position.
	 */
	boolean routing = false;
	private final LocationListener routeListener = new RouteLocationListener(this);
	private final LocationListener locateListener = new FixLocationListener(this);

	public CarLocator(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		initViews();
	}

	public CarLocator(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates the layout, adds it as the only child and wires the three buttons. The car overlay
	 * is created here but is placed on the map only by onLocationFixed.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View v = inflater.inflate(LayoutIds.car_locator, null, false);

		this.addView(v);

		layout = (RelativeLayout) v;

		// get reference to mapview via layout reference
		mapView = (MapView) v.findViewById(ViewIds.mapview);
		overlays = mapView.getOverlays();

		Drawable marker = context.getResources().getDrawable(DrawableIds.car_marker);
		overlay = new CarOverlay(marker, context, layout, mapView);

		ImageView locateImage = (ImageView) v.findViewById(ViewIds.locate);

		locateImage.setOnClickListener(new LocateClickListener(this));

		mapController = mapView.getController();

		ImageView stopRoute = (ImageView) v.findViewById(ViewIds.stop_route);
		stopRoute.setOnClickListener(new StopRouteClickListener(this));

		ImageView startRoute = (ImageView) v.findViewById(ViewIds.start_route);
		startRoute.setOnClickListener(new StartRouteClickListener(this));

	}

	/**
	 * Removes both listeners, so at most the one requested last is active. It runs before each new
	 * request, after a position is shown and from the scheduler thread in both timeout tasks.
	 */
	final void stopLocationUpdates() {
		LocationManager locManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		locManager.removeUpdates(routeListener);
		locManager.removeUpdates(locateListener);

	}

	public final void startLocating() {
		stopLocationUpdates();
		this.routing = false;
		LocationManager locManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		String bestProvider = locManager.getBestProvider(criteria, false);
		Location lastFix = locManager.getLastKnownLocation(bestProvider);
		Toast.makeText(this.context, context.getString(StringIds.searching_location), Toast.LENGTH_SHORT)
				.show();

		// GPS and network feed the same listener at most every 100 ms or 1 m of movement, so fixes
		// from either provider are used.
		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 1.0F, locateListener);
		locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100L, 1.0F, locateListener);
	
		LocateTimeoutTask locateTask = new LocateTimeoutTask(this);
		// After 20 s the listeners are removed whether or not a fix came in. Until then each fix
		// goes on to onLocationFixed.
		scheduler.schedule(locateTask, 20L, TimeUnit.SECONDS);
	}

	/**
	 * Shows the user's position as a titled marker in its own overlay and then stops updates, so a
	 * route search ends at the first fix that reaches here.
	 */
	public final void showLocation(Location location) {
		lastLocation = location;
		stopLocationUpdates();

		// Degrees become integer microdegrees, truncated toward zero: 52.3702165 becomes 52370216.
		int centerLat = (int) (location.getLatitude() * 1000000.0D);
		int centerLng = (int) (location.getLongitude() * 1000000.0D);
		GeoPoint point = new GeoPoint(centerLat, centerLng);

		mapController.animateTo(point);
		
		// Only the previous position overlay is removed, so a car overlay already on the map stays
		// and the list then holds two overlays.
		if (routeOverlay != null && overlays != null) {
			overlays.remove(routeOverlay);
		}

		Drawable positionMarker = context.getResources().getDrawable(
				DrawableIds.position_marker);
		
		int lat = (int) (location.getLatitude() * 1000000.0D);
		int lng = (int) (location.getLongitude() * 1000000.0D);

		
		GeoPoint p = new GeoPoint(lat, lng);
		routeOverlay = new CarOverlay(positionMarker, context, layout, mapView);
		
		MapMarker marker = new MapMarker(p, context.getString(StringIds.position_title),
				context.getString(StringIds.position_snippet));

		routeOverlay.addMarker(marker);
		
		overlays.add(routeOverlay);
		
		stopLocationUpdates();

	}

	/**
	 * Works like startLocating but feeds RouteLocationListener. The stop-route button passes
	 * false, which still searches and shows the position but never opens directions.
	 */
	public final void startRoute(boolean routing) {
		stopLocationUpdates();

		Log.d("rotue", "search for route is: " + routing);
		this.routing = routing;
		LocationManager locManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		String bestProvider = locManager.getBestProvider(criteria, false);

		Location lastFix = locManager.getLastKnownLocation(bestProvider);

		Toast.makeText(this.context, context.getString(StringIds.searching_location), Toast.LENGTH_SHORT)
				.show();

		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 1.0F, routeListener);
		locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100L, 1.0F, routeListener);

		RouteTimeoutTask routeTask = new RouteTimeoutTask(this);
		scheduler.schedule(routeTask, 20L, TimeUnit.SECONDS);

	}

	/**
	 * Places the car: each fix replaces the single car marker and is saved as microdegrees under
	 * lat and lng in the carlocator preferences. CarOverlay writes the same keys after a drag, and
	 * RouteLocationListener reads them as the destination.
	 */
	protected final void onLocationFixed(Location location) {

		int lat = (int) (location.getLatitude() * 1000000.0D);
		int lng = (int) (location.getLongitude() * 1000000.0D);

		GeoPoint p = new GeoPoint(lat, lng);
		SharedPreferences preferences = context.getSharedPreferences("carlocator",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor preferenceEditor = preferences.edit();

		overlay.clearMarkers();

		preferenceEditor.putInt("lat", p.getLatitudeE6());
		preferenceEditor.putInt("lng", p.getLongitudeE6());
		preferenceEditor.commit();

		MapMarker marker = new MapMarker(p);

		overlay.addMarker(marker);
		
		// Clearing also drops any position overlay, so the car overlay is left as the only one.
		overlays.clear();
		overlays.add(overlay);
		mapController = mapView.getController();
		mapController.setZoom(18);
		mapController.animateTo(p);

	}
}
