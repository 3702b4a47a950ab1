package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

final class DeleteOnCancelListener implements DialogInterface.OnCancelListener {
	final CameraActivity activity;

	DeleteOnCancelListener(final CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * imageUri is cleared after the delete, so a second cancel deletes nothing. A gallery image
	 * is left alone.
	 */
	public final void onCancel(DialogInterface dialog) {
		if (activity.imageUri != null && !activity.fromGallery) {
			activity.getContentResolver().delete(activity.imageUri, null, null);
			activity.imageUri = null;
		}
	}
}
