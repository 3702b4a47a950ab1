/*
 * Dialog button handler that enables the contact unit's cloudToPhone view and then records the
 * first opening on that unit.
 */
package nl.obbetix.nva.unit.units;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ContactUnit unit;

	ConfirmClickListener(ContactUnit contactUnit) {
		this.unit = contactUnit;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		unit.cloudToPhone.setEnabled(true);
		unit.markFirstTimeOpened();
	}
}
