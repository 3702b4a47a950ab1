/*
 * Hides the loader layout and turns the controller overlay off, undoing what startLoading shows;
 * UnitPage.hideLoader posts this to the app handler.
 */
package nl.obbetix.nva.unit;

import android.view.View;
import android.widget.RelativeLayout;

import nl.obbetix.main.R;

final class HideLoaderTask implements Runnable {
	
	final UnitPage unit;
	
	HideLoaderTask(final UnitPage unit) {
		this.unit = unit;
	}
	
	@Override
	public final void run() {
		RelativeLayout loader = (RelativeLayout) unit.app.findViewById(R.id.loader);
		loader.setVisibility(View.INVISIBLE);
		
		// Hide the overlay
		unit.app.getController()
			.setOverlayVisible(false);
		
	}
	

}
