/*
 * Closes the detail page: stops the photo loading task, empties the flipper and shows the list
 * again.
 */
package nl.obbetix.custom.listing;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final VehicleListView listView;

	CloseClickListener(VehicleListView owner) {
		listView = owner;
	}

	@Override
	public final void onClick(View v) {
		listView.photoAdapter.getImageTask().cancel(true);
		listView.photoAdapter.getImageTask().stop();
		// The overridden removeAllViews clears only the flipper, so the list layout itself stays
		// in place.
		listView.removeAllViews();
		listView.showEmptyView(false);

	}
}
