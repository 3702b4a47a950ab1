/*
 * Map marker with a temporary flag. The point-only constructor marks it temporary, and CarOverlay
 * lets only temporary markers be dragged.
 */
package nl.obbetix.custom.carLocator;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public final class MapMarker extends OverlayItem {
	private boolean temporary = false;

	public MapMarker(GeoPoint point) {
		super(point, "", "");
		temporary = true;
	}

	public MapMarker(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public final boolean isTemporary() {
		return temporary;
	}
}
