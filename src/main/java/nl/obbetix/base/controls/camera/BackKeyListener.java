/*
 * Key listener for the image-source dialog of CameraActivity; the back key finishes the activity
 * and dismisses that dialog.
 */
package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final CameraActivity activity;

	BackKeyListener(final CameraActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			activity.dialog.dismiss();
		}
		// Returns true for every key, so the dialog consumes all keys.
		return true;
	}
}
