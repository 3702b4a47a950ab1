/*
 * Shows a map with one destination marker taken from the launching intent and, on request, a
 * marker at the user's position. A click listener calls requestLocation, which registers the
 * shared listener. The first fix it delivers reaches updateLocation, which unregisters the
 * listener, swaps the user marker and prints the coordinates. enableRouteMode does the same after
 * setting routeMode, so the listener also opens a route view. The fields intent, currentLocation
 * and routeMode are package-visible for that listener.
 */
package nl.obbetix.framework.services.google;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.text.DecimalFormat;
import java.util.List;

import nl.obbetix.main.R;

public class GoogleMapActivity extends MapActivity {
	private MarkerOverlay destinationOverlay;
	private OverlayItem destinationItem;
	private List overlays;
	/**
	 * Set once in onCreate; the listener reads the destination extras from it when it builds a
	 * route.
	 */
	Intent intent;
	/**
	 * Last fix received, written by both the listener and updateLocation.
	 */
	Location currentLocation;
	/**
	 * Once enableRouteMode sets this, it stays set in the shown code, so each later fix the
	 * listener receives also opens a route.
	 */
	boolean routeMode = false;

	/** location listener **/
	private final LocationListener locationListener = new GoogleLocationListener(this);
	
	/** your location layer */
	private MarkerOverlay userLocationOverlay = null;

	/**
	 * A new DecimalFormat is made on each call; with "####.####" a value of 52.123456 prints as
	 * 52.1235 and 5.5 prints as 5.5.
	 */
	private static String formatCoordinate(String pattern, double value) {
		return new DecimalFormat(pattern).format(value);
	}
	
	private void showMessage(String message) {
		TextView text = (TextView) findViewById(R.id.maps_notify_textview);
		text.setText(message);
	}
	
	/**
	 * MapActivity requires subclasses to answer this; false reports that no route is drawn on this
	 * map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public final void enableRouteMode() {
		routeMode = true;
		requestLocation();
	}

	/**
	 * Removing the listener first makes each requestLocation call yield one fix. The old user
	 * overlay is dropped before the new one is added, so this method leaves at most one "you are
	 * here" marker.
	 */
	public final void updateLocation(Location loc) {
		currentLocation = loc;

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(locationListener);

		if(userLocationOverlay != null) {
			overlays.remove(userLocationOverlay);
		}

		Drawable drawable = getResources().getDrawable(R.drawable.base_maps_user_location);
		// GeoPoint takes integer microdegrees, so 52.1234567 becomes 52123456, with digits past
		// the sixth decimal truncated toward zero.
		GeoPoint point = new GeoPoint((int)(loc.getLatitude() * 1E6), (int)(loc.getLongitude() * 1E6));
		userLocationOverlay = new MarkerOverlay(drawable, this);
		OverlayItem item = new OverlayItem(point, getString(R.string.base_you_are_here), getString(R.string.base_you_are_here_extra));
		userLocationOverlay.addItem(item);
		overlays.add(userLocationOverlay);
		
		showMessage("Location: Lat " + formatCoordinate("####.####", loc.getLatitude()) + " , Lng " + formatCoordinate("####.####", loc.getLongitude()));
	}
	
	public final void requestLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // high accuracy
		criteria.setAltitudeRequired(false); // no altitude needed
		criteria.setBearingRequired(false); // no bearing needed
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		showMessage(getString(R.string.base_maps_waiting_for_location));
		
		// With enabledOnly false, the chosen provider may be one that is currently disabled.
		String provider = locationManager.getBestProvider(criteria, false);
		// The best-matching provider and GPS both feed the same listener with a 100 ms minimum
		// interval and a 1 m minimum distance; whichever fix arrives first ends the search through
		// updateLocation.
		locationManager.requestLocationUpdates(provider, 100, 1, locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, locationListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_maps_activity);
		
		LinearLayout locationLayout = (LinearLayout) findViewById(R.id.maps_location_layout);
		locationLayout.setOnClickListener(new LocateLayoutClickListener(this));
		
		LinearLayout routeLayout = (LinearLayout) findViewById(R.id.maps_route_layout);
		routeLayout.setOnClickListener(new RouteLayoutClickListener(this));
		
		ImageView locationImage = (ImageView) findViewById(R.id.maps_location_imageview);
		locationImage.setOnClickListener(new LocateImageClickListener(this));
		
		ImageView routeImage = (ImageView) findViewById(R.id.maps_route_imageview);
		routeImage.setOnClickListener(new RouteImageClickListener(this));

		TextView locationText = (TextView) findViewById(R.id.maps_location_textview);
		locationText.setOnClickListener(new LocateTextClickListener(this));

		TextView routeText = (TextView) findViewById(R.id.maps_route_textview);
		routeText.setOnClickListener(new RouteTextClickListener(this));
		
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		overlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.base_maps_overlay_marker);
		destinationOverlay = new MarkerOverlay(drawable, this);
		intent = getIntent();

		// The destination extras arrive as decimal strings; a missing or non-numeric value makes
		// parseDouble throw, and onCreate fails.
		int lat = (int)(Double.parseDouble(intent.getStringExtra("lat")) * 1E6);
		int lng = (int)(Double.parseDouble(intent.getStringExtra("lng")) * 1E6);		
		
		GeoPoint point = new GeoPoint(lat, lng);
		String title = intent.getStringExtra("title");
		String snippet = intent.getStringExtra("snippet");
		destinationItem = new OverlayItem(point, title, snippet);
		destinationOverlay.addItem(destinationItem);
		overlays.add(destinationOverlay);

		MapController mapController = mapView.getController();
		mapController.setZoom(15);
		mapController.animateTo(point);
	}

	/**
	 * A search still waiting for its fix ends with the screen.
	 */
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}
}
