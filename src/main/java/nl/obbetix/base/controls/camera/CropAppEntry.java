/*
 * Holds one crop app's label, icon and ready crop intent.
 */
package nl.obbetix.base.controls.camera;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class CropAppEntry {
	public CharSequence label;
	public Intent intent;
	public Drawable icon;
}
