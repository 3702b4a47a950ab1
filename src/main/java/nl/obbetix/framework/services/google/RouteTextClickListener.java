/*
 * Forwards a click on the route text to enableRouteMode, which starts a position search that ends
 * in a route view.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class RouteTextClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	RouteTextClickListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.enableRouteMode();
	}
}
