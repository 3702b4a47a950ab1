/*
 * Each UnitPage constructor creates one as its handler field; handleMessage drops every message it
 * receives.
 */
package nl.obbetix.nva.unit;

import android.os.Handler;
import android.os.Message;

final class UnitHandler extends Handler {
	
	final UnitPage unit;
	
	UnitHandler(final UnitPage unit) {
		this.unit = unit;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Messages are ignored
	}

}
