/*
 * Caches a photo row's image and progress views in the row's tag.
 */
package nl.obbetix.custom.listing;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class PhotoViewHolder {
	ImageView image;
	ProgressBar progress;
}
