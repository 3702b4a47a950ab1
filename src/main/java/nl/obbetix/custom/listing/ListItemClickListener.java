/*
 * Opens the detail page for a tapped row by passing its position, an index into vehicles, to
 * loadDetails.
 */
package nl.obbetix.custom.listing;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final VehicleListView listView;

	ListItemClickListener(VehicleListView owner) {
		listView = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		listView.loadDetails(position);
	}
}
