package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps, in no registry): the activity that hosts
 * a MapView. Each one says whether it shows a route.
 */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
