/*
 * Builds the home page's single view, an ImageView whose bitmap is downloaded synchronously from a
 * URL made of four resource strings and the unit's image text. The loader is hidden as soon as
 * loading starts.
 */
package nl.obbetix.nva.unit.units;

import android.view.View;
import android.widget.ImageView;

import nl.obbetix.base.BitmapLoader;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.nva.unit.UnitPage;

/**
 * Home page: the image that the unit's image text names, from the content server.
 */
public final class HomeUnit extends UnitPage {

	public HomeUnit(ObbeTix app, int index) {
		super(app, index, "home");
		setPadding(0, 0, 0, 0);
	}

	/**
	 * Runs on the loader thread, so the image is downloaded here.
	 */
	@Override
	protected final View createContent() {
		// The parts are joined with no separator added, so any slashes must be inside the strings
		// themselves. The image text is trimmed so that whitespace around it in the unit list
		// stays out of the URL.
		String imageUrl = app.getString(R.string.base_url) + app.getString(R.string.application_url)
				+ app.getString(R.string.application_url_name) + app.getString(R.string.image_url)
				+ ((nl.obbetix.main.xml.unit.HomeUnit) getUnit()).getImageText().trim();
		ImageView image = new ImageView(app);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(BitmapLoader.loadBitmap(imageUrl));
		return image;
	}

	@Override
	protected final void onLoadStart() {
		hideLoader();
	}
}
