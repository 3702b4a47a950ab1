/*
 * Forwards a click on the locate text to requestLocation, the same action as the locate image and
 * layout.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class LocateTextClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	LocateTextClickListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestLocation();
	}
}
