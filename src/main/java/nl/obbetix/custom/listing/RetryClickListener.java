/*
 * Retry button on the error layout: reruns loadList, which reloads the dictionary and then the
 * list.
 */
package nl.obbetix.custom.listing;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final VehicleListView listView;

	RetryClickListener(VehicleListView owner) {
		listView = owner;
	}

	@Override
	public final void onClick(View v) {
		listView.loadList();
	}
}
