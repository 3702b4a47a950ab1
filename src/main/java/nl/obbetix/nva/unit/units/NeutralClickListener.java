/*
 * Button handler for the external-browser prompt that does nothing, so the button only closes the
 * prompt.
 */
package nl.obbetix.nva.unit.units;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
	final UrlOverrideClient owner;
	
	NeutralClickListener(UrlOverrideClient overrideClient) {
		this.owner = overrideClient;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
