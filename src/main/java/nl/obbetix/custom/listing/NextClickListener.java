/*
 * Steps the detail page to the next vehicle, wrapping from the last back to the first.
 */
package nl.obbetix.custom.listing;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final VehicleListView listView;

	NextClickListener(VehicleListView owner) {
		listView = owner;
	}

	@Override
	public final void onClick(View v) {
		listView.photoAdapter.getImageTask().cancel(true);
		listView.photoAdapter.getImageTask().stop();

		// The tag is the vehicle position that DetailLoadHandler stored on the page.
		int i = ((Integer) listView.flipper.getCurrentView().getTag()).intValue();
		// With 5 vehicles, tag 3 loads 4, while tag 4 wraps to 0.
		if (i >= 0 && i < listView.vehicles.size() - 1) {
			i++;
			listView.loadDetails(i);
			// The old page is dropped at once; the new one is added only later, when
			// DetailLoadHandler runs after the task finishes.
			listView.flipper.removeViewAt(0);
			listView.flipper.showNext();
		} else {
			listView.loadDetails(0);
			listView.flipper.removeViewAt(0);
			listView.flipper.showNext();
		}
		listView.scrollView.scrollTo(0, 0);

	}
}
