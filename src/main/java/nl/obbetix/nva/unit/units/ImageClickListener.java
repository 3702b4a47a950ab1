/*
 * Passes the SwipeCallback up to TapTouchListener and handles only taps. A tap opens
 * ImageShowActivity with the GraphicsUnit's whole item list and this thumbnail's position, so the
 * viewer can page through every image starting from the tapped one.
 */
package nl.obbetix.nva.unit.units;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nl.obbetix.graphics.photoviewer.ImageShowActivity;
import nl.obbetix.main.SwipeCallback;
import nl.obbetix.main.TapTouchListener;

/**
 * A tap on a thumbnail opens the full-screen viewer at that image; other gestures swipe pages.
 */
final class ImageClickListener extends TapTouchListener {
	final GraphicsUnit unit;
	private final int index;

	ImageClickListener(GraphicsUnit unit, SwipeCallback callback, int index) {
		super(callback);
		this.unit = unit;
		this.index = index;
	}

	@Override
	public final boolean onTap(View view) {
		Intent image = new Intent(unit.app, ImageShowActivity.class);
		Bundle bundleImage = new Bundle();
		// The list goes inside a nested Bundle under "bundleimages", while the index is a direct
		// extra "galleryindex". The viewer has to read each one from its own place, and
		// itemDetails must be Serializable.
		bundleImage.putSerializable("imagesurllist", unit.itemDetails);
		image.putExtra("galleryindex", index);
		image.putExtra("bundleimages", bundleImage);
		unit.app.startActivity(image);
		return true;
	}
}
