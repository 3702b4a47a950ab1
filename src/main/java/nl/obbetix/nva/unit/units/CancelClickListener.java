/*
 * Dialog button handler that records the first opening on the contact unit, then cancels the
 * dialog.
 */
package nl.obbetix.nva.unit.units;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ContactUnit unit;
	
	CancelClickListener(ContactUnit contactUnit) {
		this.unit = contactUnit;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		unit.markFirstTimeOpened();
		dialog.cancel();
	}
}
