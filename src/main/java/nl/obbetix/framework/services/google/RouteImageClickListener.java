/*
 * Forwards a tap on the route image to enableRouteMode, which finds the position and then opens a
 * route.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class RouteImageClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	RouteImageClickListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.enableRouteMode();
	}
}
