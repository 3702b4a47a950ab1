/*
 * Starts the crop app the user tapped in the chooser, using the intent held by the entry at that
 * position.
 */
package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

import java.util.ArrayList;

final class CropAppClickListener implements DialogInterface.OnClickListener {
	final CameraActivity activity;
	private final ArrayList cropEntries;

	CropAppClickListener(final CameraActivity activity, final ArrayList entries) {
		this.activity = activity;
		cropEntries = entries;
	}

	public final void onClick(DialogInterface dialog, int position) {
		// Request code 2 sends the crop result through the same path as a crop app launched
		// directly.
		activity.startActivityForResult(((CropAppEntry)cropEntries.get(position)).intent, 2);
	}
}
