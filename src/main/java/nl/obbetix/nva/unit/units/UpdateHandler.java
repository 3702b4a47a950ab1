/*
 * Handles geocoding results by appending the address text to the contact unit's message box and
 * then stopping location updates.
 */
package nl.obbetix.nva.unit.units;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

final class UpdateHandler extends Handler {
	final ContactUnit unit;
	
	UpdateHandler(ContactUnit contactUnit) {
		this.unit = contactUnit;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		EditText messageBox = ((EditText) unit.app.findViewById(unit.messageFieldId));
		if (msg.what == 1) {
			String existingText = messageBox.getText().toString();
			// The contains check keeps a repeated result from being appended twice.
			if (!existingText.contains((String) msg.obj))
				messageBox.setText(existingText + (String) msg.obj);
			unit.locationManager.removeUpdates(unit.providerListener);
		}
	}
}
