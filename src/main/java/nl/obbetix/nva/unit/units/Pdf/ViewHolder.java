/*
 * Holds a grid cell's title and preview views, stored as its tag.
 */
package nl.obbetix.nva.unit.units.Pdf;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    ImageView previewView;
}
