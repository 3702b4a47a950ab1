package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps, in no registry): a view that draws its
 * overlays (no map tiles) around a centre at a zoom level and hands them touches; a touch no
 * overlay takes is a tap at its point when it ends near where it began.
 */
public class MapView extends View {
	private final List overlays = new ArrayList();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private String apiKey;
	private boolean builtInZoomControls;
	private float downX;
	private float downY;

	/**
	 * Unlike Maps v1, which throws when the context is not a MapActivity, no such check is made
	 * here.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		apiKey = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "apiKey");
	}

	public MapView(Context context, String apiKey) {
		super(context);
		this.apiKey = apiKey;
	}

	public List getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * The flag is only stored; no zoom buttons ever appear, unlike Maps v1.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < overlays.size(); i++) {
			((Overlay) overlays.get(i)).draw(canvas, this, true);
			((Overlay) overlays.get(i)).draw(canvas, this, false);
		}
	}

	/**
	 * Drags never pan the map here, unlike Maps v1.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (((Overlay) overlays.get(i)).onTouchEvent(event, this)) {
				invalidate();
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (((Overlay) overlays.get(i)).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
