/*
 * Handles message 1 from the list load task. It fetches the parsed VehicleListHandler from
 * listTask and then either fills and shows the list, or shows the error layout with its retry
 * button.
 */
package nl.obbetix.custom.listing;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.concurrent.ExecutionException;

final class ListLoadHandler extends Handler {
	final VehicleListView listView;

	ListLoadHandler(VehicleListView owner) {
		listView = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				// Exceptions are only printed; listHandler then keeps whatever it held, which is
				// null before the first successful load.
				listView.listHandler = (VehicleListHandler) listView.listTask.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			// set handler to variabe & show them---------------------------
			if (listView.listHandler != null) {
				listView.vehicles = listView.listHandler.getVehicles();
				listView.showList();
				// listView.listView is the inner ListView, not the owning VehicleListView.
				listView.listView.setVisibility(View.VISIBLE);
				Log.d("Loading data", "loading list");
			} else {
				listView.setLoading(false);

				listView.errorLayout.setVisibility(View.VISIBLE);
				listView.listView.setVisibility(View.GONE);
				Log.d("Loading data", "unable load list");

			}
		}
	}
}
