/*
 * Dialog button handler that only dismisses the dialog; the stored contact unit is never used.
 */
package nl.obbetix.nva.unit.units;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ContactUnit unit;
	
	DismissClickListener(ContactUnit contactUnit) {
		this.unit = contactUnit;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
