package nl.obbetix.nva.unit;

import android.view.View;
import android.view.ViewGroup;

final class AddViewTask implements Runnable {
	
	final UnitPage unit;
	private final View view;

	AddViewTask(UnitPage unit, final View view) {
		this.unit = unit;
		this.view = view;
	}
	
	@Override
	public final void run() {
		if (view != null) {
			// The lookup needs buildPage to have already added the master view with id layoutId - 1.
			ViewGroup content = (ViewGroup) unit.app.findViewById(unit.layoutId - 1);
			view.setOnTouchListener(unit.app.getController()
					.getGestureListener());
			content.addView(view);
		}
		// Runs even with null content, so loading still completes.
		unit.loadContent();
		
	}

	
}
