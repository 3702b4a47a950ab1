/*
 * Caches a vehicle row's image view and four text views in the row's tag.
 */
package nl.obbetix.custom.listing;

import android.widget.ImageView;
import android.widget.TextView;

final class VehicleViewHolder {
	ImageView image;
	TextView title;
	TextView mileage;
	TextView buildYear;
	TextView price;
}
