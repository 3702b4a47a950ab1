/*
 * Forwards a click on the route layout to enableRouteMode, the same action as the route image and
 * text.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class RouteLayoutClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	RouteLayoutClickListener(GoogleMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.enableRouteMode();
	}
}
