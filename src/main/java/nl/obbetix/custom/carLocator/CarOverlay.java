/*
 * Marker overlay that lets the user drag the car marker to a new spot. On touch down, a temporary
 * marker under the finger is taken out of the list and a separate drag image appears in its place.
 * Move events slide that image. Touch up hides it, adds a new temporary marker at the drop point
 * and saves that point as the car position. ItemizedOverlay reads the markers through size and
 * createItem, so each change to the list is followed by populate.
 */
package nl.obbetix.custom.carLocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Iterator;
import java.util.Vector;

import nl.obbetix.resources.ViewIds;

public final class CarOverlay extends ItemizedOverlay {
	/**
	 * Backing list for size and createItem; the overlay sees a change only after populate runs.
	 */
	private Vector markers = new Vector();
	private ImageView dragImage;
	private MapView mapView;
	private int dragOffsetX;
	private int dragOffsetY;
	private RelativeLayout layout;
	private Context context;
	private MapMarker selectedMarker;
	private Drawable markerIcon;
	protected boolean enabled = false;

	/**
	 * boundCenterBottom anchors the icon's bottom center on the point. populate can run right
	 * after super because the markers field is initialized by then.
	 */
	private CarOverlay(Drawable marker) {
		super(boundCenterBottom(marker));
		populate();
		markerIcon = marker;
	}

	public CarOverlay(Drawable marker, Context context, RelativeLayout layout,
			MapView mapView) {
		this(marker);
		this.context = context;
		this.layout = layout;
		// The layout must contain a drag_marker image; it is the view moved while a marker is
		// dragged.
		this.dragImage = (ImageView) layout.findViewById(ViewIds.drag_marker);

		this.mapView = mapView;

		populate();

		markerIcon = marker;

	}

	/**
	 * Centers the drag image on the touch point through its top-left margins: a 40 by 40 image
	 * touched at (200, 300) gets margins (180, 280).
	 */
	private void moveDragImage(int x, int y) {

		dragOffsetX = dragImage.getWidth() / 2;
		dragOffsetY = dragImage.getHeight() / 2;

		Log.d("xmp", "x " + x + " " + y);

		Log.d("xmp", "y " + (x - dragOffsetX) + " " + (y - dragOffsetY));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragImage
				.getLayoutParams();

		params.setMargins(x - dragOffsetX, y - dragOffsetY, 0, 0);

		dragImage.setLayoutParams(params);
	}

	public final void clearMarkers() {
		markers.clear();
		populate();
	}

	public final void addMarker(MapMarker marker) {
		markers.add(marker);
		populate();
	}

	protected final OverlayItem createItem(int index) {
		return (MapMarker) markers.get(index);
	}

	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			super.draw(canvas, mapView, false);
		}
		super.draw(canvas, mapView, false);
	}

	protected final boolean onTap(int index) {
		return true;
	}

	public final boolean onTouchEvent(MotionEvent event, MapView mapView) {
		boolean ret = false;
		int lastTouchX;
		int lastTouchY;
		int action = event.getAction();

		lastTouchX = (int) event.getX();
		lastTouchY = (int) event.getY();

		if (action == MotionEvent.ACTION_DOWN) {
			boolean hit = false;
			Iterator iterator = markers.iterator();
			while (iterator.hasNext()) {
				MapMarker marker = (MapMarker) iterator.next();
				// Only markers built from a bare point can be dragged; the titled position marker
				// is skipped.
				if (marker.isTemporary()) {
					Point markerLocation = new Point(0,0);
					this.mapView
							.getProjection()
							.toPixels(marker.getPoint(),
									markerLocation);
					// The touch is tested relative to the marker's pixel position, against the
					// icon's bounds.
					if (hitTest(marker, markerIcon, lastTouchX
							- markerLocation.x, lastTouchY
							- markerLocation.y)) {
						selectedMarker = marker;
						// The marker leaves the overlay during the drag, so only the floating
						// image shows it.
						markers.remove(marker);
						populate();
						moveDragImage(lastTouchX, lastTouchY);
						this.dragImage.setVisibility(View.VISIBLE);
						hit = true;
						// The Vector changed, so its iterator must not go on.
						break;
					}
				}
			}

			if (hit) {
				ret = true;
			}
		} else if (this.selectedMarker != null && action == MotionEvent.ACTION_MOVE) {
			moveDragImage(lastTouchX, lastTouchY);
			ret = true;
		} else if (this.selectedMarker != null && action == MotionEvent.ACTION_UP) {
			// The dropped marker is temporary, so it stays draggable.
			this.dragImage.setVisibility(View.GONE);
			// The drop point becomes the new car position and gets a new marker.
			GeoPoint p = this.mapView.getProjection().fromPixels(lastTouchX,
					lastTouchY);

			MapMarker marker = new MapMarker(p);
			this.markers.add(marker);
			populate();
			if (p != null) {
				SharedPreferences preferences = this.context
						.getSharedPreferences("carlocator",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor preferenceEditor = preferences.edit();
				preferenceEditor.putInt("lat", p.getLatitudeE6());
				preferenceEditor.putInt("lng", p.getLongitudeE6());
				preferenceEditor.commit();

			}

			this.selectedMarker = null;
			ret = true;
		}
		// When the overlay has handled the event, the map's own handling is skipped, so the map
		// does not pan during a drag.
		return (ret || super.onTouchEvent(event, mapView));
	}

	public final int size() {
		return markers.size();
	}
}
