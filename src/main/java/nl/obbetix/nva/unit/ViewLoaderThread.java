/*
 * Builds the unit's content on its own thread, then posts AddViewTask to attach it.
 */
package nl.obbetix.nva.unit;

import android.view.View;

final class ViewLoaderThread extends Thread {
	
	final UnitPage unit;
	
	ViewLoaderThread(final UnitPage unit) {
		this.unit = unit;
	}
	
	@Override
	public final void run() {
		View content = unit.createContent();				
		// Null content is posted too; AddViewTask then only calls loadContent.
		unit.app.handler.post(new AddViewTask(unit, content));
	}

}
