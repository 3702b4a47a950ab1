/*
 * Forwards a tap on the locate image to requestLocation, which starts a fresh search for the
 * user's position.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class LocateImageClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	LocateImageClickListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestLocation();
	}
}
