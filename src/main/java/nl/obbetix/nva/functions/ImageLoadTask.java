/*
 * Fetches a bitmap from a URL on the AsyncTask worker thread, then hands it back on the UI thread
 * to the owning SelfLoadingImageView.
 */
package nl.obbetix.nva.functions;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import nl.obbetix.base.BitmapLoader;

/**
 * Downloads a SelfLoadingImageView's image; it shows nothing when the download fails.
 */
final class ImageLoadTask extends AsyncTask {
	final SelfLoadingImageView view;

	ImageLoadTask(SelfLoadingImageView view) {
		this.view = view;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] must be the URL string; setImageUrl always passes exactly one.
		return BitmapLoader.loadBitmap((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object bitmap) {
		view.showImage((Bitmap) bitmap);
	}
}
