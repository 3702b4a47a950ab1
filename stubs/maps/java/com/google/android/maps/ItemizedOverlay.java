package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps, in no registry): a layer of markers.
 * populate() reads size() and createItem(i); each item is drawn with the default marker, whose
 * bounds are relative to the item's pixel; a tap on a marker goes to onTap(index).
 */
public abstract class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private ArrayList items = new ArrayList();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Puts the bottom centre of the marker on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		ArrayList populated = new ArrayList();
		for (int i = 0; i < size(); i++) {
			populated.add(createItem(i));
		}
		items = populated;
	}

	/** hitX and hitY are relative to the item's point. */
	protected boolean hitTest(OverlayItem item, Drawable marker, int hitX, int hitY) {
		return marker.getBounds().contains(hitX, hitY);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point point = projection.toPixels(((OverlayItem) items.get(i)).getPoint(), null);
			if (hitTest((OverlayItem) items.get(i), defaultMarker, tap.x - point.x, tap.y - point.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/**
	 * This draws no shadow and always uses the default marker, whereas Maps v1 draws a marker
	 * shadow and each item's own marker where one is set.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Point point = mapView.getProjection().toPixels(((OverlayItem) items.get(i)).getPoint(), null);
			canvas.save();
			canvas.translate(point.x, point.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
