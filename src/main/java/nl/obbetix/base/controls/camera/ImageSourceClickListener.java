/*
 * Handles the image-source dialog for CameraActivity by starting either the camera or the gallery
 * picker for a result, and CameraActivity's result handling tells the two apart by request code.
 */
package nl.obbetix.base.controls.camera;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The source dialog's items: 0 takes a picture with the camera into a new gallery image that
 * imageUri names (request 1), 1 picks an image from the gallery (request 3).
 */
final class ImageSourceClickListener implements DialogInterface.OnClickListener {
	final CameraActivity activity;

	ImageSourceClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item) {
		if (item == 0) {
			// The empty gallery row is inserted first so that the camera app writes into it. The
			// activity keeps the uri because, with EXTRA_OUTPUT set, the capture result does not
			// need to carry it.
			activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
			activity.startActivityForResult(intent, 1);
		} else {
			// Any item other than 0 opens the gallery.
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
		}
	}
}
