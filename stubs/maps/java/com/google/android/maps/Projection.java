package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps, in no registry): turns points into
 * pixels of a MapView and back. The map centre sits in the middle of the view; at zoom z the
 * world (360 degrees each way) is 256 * 2^z pixels wide, without Mercator stretching.
 */
public class Projection {
	private final MapView mapView;

	/**
	 * This is a class built by its MapView, whereas in Maps v1 Projection is an interface; it also
	 * has no metersToEquatorPixels.
	 */
	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerMicrodegree() {
		return 256.0 * (1 << mapView.zoom) / 360E6;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = pixelsPerMicrodegree();
		out.x = mapView.getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale);
		out.y = mapView.getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = pixelsPerMicrodegree();
		int lat = mapView.center.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) / scale);
		int lng = mapView.center.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) / scale);
		return new GeoPoint(lat, lng);
	}
}
