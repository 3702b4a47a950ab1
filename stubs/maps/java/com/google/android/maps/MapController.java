package com.google.android.maps;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps, in no registry): moves and zooms its
 * MapView. animateTo jumps straight to the point.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/** Zoom runs from 1 to 21, as on Google's maps. */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}
}
