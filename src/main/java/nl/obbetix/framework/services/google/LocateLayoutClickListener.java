/*
 * Forwards a click on the locate layout to requestLocation, so the whole row starts a position
 * search.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class LocateLayoutClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	LocateLayoutClickListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestLocation();
	}
}
